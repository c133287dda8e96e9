/*
 * Drives ChronosFrameParser directly with chunks of bytes and collects each completed frame's data
 * through the return-frame callback. The cases cover three framings: an ASCII reply ended by a
 * line feed, a fixed-size binary reply set with setFrameDataSize, and a reply whose data follows a
 * decimal length line. Several cases split a reply across calls to check that the parser keeps its
 * partial state between them.
 */
package com.alvora.pc.chronos.communication.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The parser fed as SerialCOMCommunication feeds it: each read with the number of bytes read. */
class ChronosFrameParserTest {

	/**
	 * The read buffer size, passed as the length in the test where the length is larger than the
	 * bytes given.
	 */
	static final int READ_SIZE = 2048;

	final List<byte[]> frames = new ArrayList<>();
	final ChronosFrameParser parser = new ChronosFrameParser(null);

	ChronosFrameParserTest() {
		// Only the data array is kept; the frame object is ignored.
		parser.setChronosReturnFrame((frame, data) -> frames.add(data));
	}

	void feed(byte[] read) throws Exception {
		parser.bytesReceived(read, read.length);
	}

	static byte[] bytes(int count) {
		byte[] data = new byte[count];
		for (int i = 0; i < count; i++) {
			// Values wrap past 127 into negative bytes. Index 111 gives 778, which casts to 10, a
			// line feed, so the 300- and 3000-byte cases also check that a line feed inside
			// length-prefixed data does not end the frame.
			data[i] = (byte) (i * 7 + 1);
		}
		return data;
	}

	@Test
	void anAsciiReplyEndsAtItsLineFeed() throws Exception {
		parser.setChronosFrame(new GetFirmwareNumberResponseFrame());
		parser.setASCIIReturn(true);
		feed("VERSION 1.0.3\n".getBytes(StandardCharsets.US_ASCII));
		assertEquals(1, frames.size());
		assertEquals("VERSION 1.0.3", new String(frames.get(0), StandardCharsets.US_ASCII));
	}

	@Test
	void anHmacReplyIsAFixed32ByteFrame() throws Exception {
		parser.setChronosFrame(new GetHMACSignatureResponseFrame());
		// The 32 bytes are raw binary with no terminator, so the frame completes only when the
		// count is reached.
		parser.setFrameDataSize(32);
		feed(bytes(32));
		assertEquals(1, frames.size());
		assertArrayEquals(bytes(32), frames.get(0));
	}

	@Test
	void anHmacReplySplitAcrossTwoReadsIsJoined() throws Exception {
		parser.setChronosFrame(new GetHMACSignatureResponseFrame());
		parser.setFrameDataSize(32);
		feed(Arrays.copyOfRange(bytes(32), 0, 20));
		// 20 of the 32 bytes must not yet produce a frame.
		assertEquals(0, frames.size());
		feed(Arrays.copyOfRange(bytes(32), 20, 32));
		assertEquals(1, frames.size());
		assertArrayEquals(bytes(32), frames.get(0));
	}

	@Test
	void aLengthPrefixedLogSplitAcrossReadsIsDeliveredWhole() throws Exception {
		byte[] log = bytes(3000);
		// ISO-8859-1 maps each byte value from 0 to 255 to one char and back, so the binary log
		// survives the string round trip. The reply is "3000", a line feed, then 3000 data bytes,
		// 3005 bytes in all.
		byte[] reply = ("3000\n" + new String(log, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
		parser.setChronosFrame(new GetGPSDataResponseFrame());
		// the second read stops one byte before the end
		feed(Arrays.copyOfRange(reply, 0, 1000));
		// After 3004 bytes one data byte is still missing, so nothing may be delivered yet.
		feed(Arrays.copyOfRange(reply, 1000, reply.length - 1));
		assertEquals(0, frames.size());
		feed(Arrays.copyOfRange(reply, reply.length - 1, reply.length));
		assertEquals(1, frames.size());
		// The delivered data excludes the length line.
		assertArrayEquals(log, frames.get(0));
	}

	@Test
	void aReadShorterThanTheGivenSizeEndsTheCallAndTheFrameGoesOn() throws Exception {
		parser.setChronosFrame(new GetFirmwareNumberResponseFrame());
		parser.setASCIIReturn(true);
		// The length given, 2048, is larger than the 11-byte array. The parser must stop at the
		// array's end and keep the partial line for the next call.
		parser.bytesReceived("VERSION 1.0".getBytes(StandardCharsets.US_ASCII), READ_SIZE);
		parser.bytesReceived(".3\n".getBytes(StandardCharsets.US_ASCII), READ_SIZE);
		assertEquals("VERSION 1.0.3", new String(frames.get(0), StandardCharsets.US_ASCII));

		parser.setChronosFrame(new GetGPSDataResponseFrame());
		// The length line itself is split into "30" and "0\n", and must be read as 300, not 30.
		parser.bytesReceived("30".getBytes(StandardCharsets.US_ASCII), READ_SIZE);
		parser.bytesReceived("0\n".getBytes(StandardCharsets.US_ASCII), READ_SIZE);
		parser.bytesReceived(bytes(300), READ_SIZE);
		assertArrayEquals(bytes(300), frames.get(1));
	}

	@Test
	void anEmptyLogIsDeliveredAsNullAndCanBePrinted() throws Exception {
		parser.setChronosFrame(new GetGPSDataResponseFrame());
		// A zero length completes the frame at once with null data, and print must then still
		// work.
		feed("0\n".getBytes(StandardCharsets.US_ASCII));
		assertEquals(1, frames.size());
		assertNull(frames.get(0));
		parser.print();
	}
}
