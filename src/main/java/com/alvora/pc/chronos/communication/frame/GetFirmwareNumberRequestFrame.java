/*
 * Builds the firmware-version request. toByteBuffer writes the command text and a line feed into a
 * fresh fixed-size array, so setCommand must be called first. fromByteStream decodes received
 * bytes back into the command.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <p>
 * Trame de requ&eacute;te de lecture du num&eacute;ro du firmware
 * pour un module GPS Tracker.
 * </p>
 *
 */
public class GetFirmwareNumberRequestFrame extends ChronosFrame implements FrameConstants {

    /**
     * Eight bytes: seven for the ASCII text VERSION plus one line feed.
     */
    private static final byte frameSize = REQ_GET_FIRMWARE_NUMBER_COMMAND_SIZE;
    /** String Command - {@link FrameConstants#CMD_GPS_TRACKER_READ_FIRMWARE_NUMBER} */
    private String command;

    public String getCommand() {
	return command;
    }

    public void setCommand(String command) {
	this.command = command;
    }

    public GetFirmwareNumberRequestFrame() {
	super(frameSize);
    }

	@Override
	public short getSize() {
		return frameSize;
	}

	@Override
	public void describe() {
		StringBuilder sb = new StringBuilder();

		sb.append("[RECEIVED] Get Firmware Number Request Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tCommand : %s", command));
		sb.append("\n\t}");

		System.err.println(sb.toString());
	}

	@Override
    public ByteBuffer toByteBuffer() {
	// A new array replaces the inherited m_byteArray on each call. put throws
	// BufferOverflowException once the command bytes plus the line feed exceed eight.
	m_byteArray = ByteBuffer.allocate(frameSize).array();
	ByteBuffer m_byteBuffer = ByteBuffer.wrap(m_byteArray).order(
		ByteOrder.BIG_ENDIAN);

	// String Command
	m_byteBuffer.put(command.getBytes());
	// Line feed command
	m_byteBuffer.put(LINE_FEED);

	return m_byteBuffer;
    }

    @Override
	public void fromByteStream(byte[] payload) {
    	ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(
    			ByteOrder.BIG_ENDIAN);

    	// Reading zero bytes leaves this offset without effect, and array() returns payload
    	// itself, so the whole payload becomes the command.
    	int offset = 0;

    	// Format : "VERSION\n";
    	// String Command
    	command = new String(m_byteBuffer.get(payload, offset , 0).array(), STANDARD_CHARSET);
    }
}
