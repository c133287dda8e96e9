package com.alvora.pc.chronos.communication.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The parser fed as SerialCOMCommunication feeds it: each read with the reader's buffer size. */
class ChronosFrameParserTest {

	static final int READ_SIZE = 2048;

	final List<byte[]> frames = new ArrayList<>();
	final ChronosFrameParser parser = new ChronosFrameParser(null);

	ChronosFrameParserTest() {
		parser.setChronosReturnFrame((frame, data) -> frames.add(data));
	}

	static byte[] bytes(int count) {
		byte[] data = new byte[count];
		for (int i = 0; i < count; i++) {
			data[i] = (byte) (i * 7 + 1);
		}
		return data;
	}

	@Test
	void anAsciiReplyEndsAtItsLineFeed() throws Exception {
		parser.setChronosFrame(new GetFirmwareNumberResponseFrame());
		parser.setASCIIReturn(true);
		parser.bytesReceived("VERSION 1.0.3\n".getBytes(StandardCharsets.US_ASCII), READ_SIZE);
		assertEquals(1, frames.size());
		assertEquals("VERSION 1.0.3", new String(frames.get(0), StandardCharsets.US_ASCII));
	}

	@Test
	void anHmacReplyIsAFixed32ByteFrame() throws Exception {
		parser.setChronosFrame(new GetHMACSignatureResponseFrame());
		parser.setFrameDataSize(32);
		parser.bytesReceived(bytes(32), READ_SIZE);
		assertEquals(1, frames.size());
		assertArrayEquals(bytes(32), frames.get(0));
	}

	@Test
	void anHmacReplySplitAcrossTwoReadsIsJoined() throws Exception {
		parser.setChronosFrame(new GetHMACSignatureResponseFrame());
		parser.setFrameDataSize(32);
		parser.bytesReceived(Arrays.copyOfRange(bytes(32), 0, 20), READ_SIZE);
		assertEquals(0, frames.size());
		parser.bytesReceived(Arrays.copyOfRange(bytes(32), 20, 32), READ_SIZE);
		assertEquals(1, frames.size());
		assertArrayEquals(bytes(32), frames.get(0));
	}

	@Test
	void aLengthPrefixedLogSplitAcrossReadsIsDeliveredWhole() throws Exception {
		byte[] log = bytes(3000);
		byte[] reply = ("3000\n" + new String(log, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
		parser.setChronosFrame(new GetGPSDataResponseFrame());
		// the second read stops one byte before the end
		parser.bytesReceived(Arrays.copyOfRange(reply, 0, 1000), READ_SIZE);
		parser.bytesReceived(Arrays.copyOfRange(reply, 1000, reply.length - 1), READ_SIZE);
		assertEquals(0, frames.size());
		parser.bytesReceived(Arrays.copyOfRange(reply, reply.length - 1, reply.length), READ_SIZE);
		assertEquals(1, frames.size());
		assertArrayEquals(log, frames.get(0));
	}
}
