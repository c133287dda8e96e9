/*
 * Holds the firmware version a GPS Tracker reports. ChronosFrameParser collects this frame type as
 * an ASCII line up to the line feed. fromByteStream decodes such bytes and strips the echoed
 * command word. toByteBuffer writes the version into the inherited m_byteArray without allocating
 * it.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * <p>
 * Trame de r&eacute;ponse de lecture du num&eacute;ro de version
 * du firmware d'un module GPS Tracker.
 * </p>
 *
 */
public class GetFirmwareNumberResponseFrame extends ChronosFrame implements FrameConstants {

    /**
     * Four does not limit the reply: the parser gathers this frame type as ASCII until a line feed
     * arrives.
     */
    private static final short frameSize = RESP_GET_FIRMWARE_NUMBER_FRAME_SIZE;
    private String firmwareNumber;

    public GetFirmwareNumberResponseFrame() {
	super(frameSize);
    }

    public String getFirmwareNumber() {
	return firmwareNumber;
    }

    public void setFirmwareNumber(String firmwareNumber) {
	this.firmwareNumber = firmwareNumber;
    }

	@Override
	public short getSize() {
		return frameSize;
	}

	@Override
	public void describe() {
		StringBuilder sb = new StringBuilder();

		sb.append("[RECEIVED] Get Firmware Number Response Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tFirmware Number : %s", firmwareNumber));
		sb.append("\n\t}");

		System.err.println(sb.toString());
	}

	@Override
	public ByteBuffer toByteBuffer() {
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(m_byteArray).order(
			ByteOrder.BIG_ENDIAN);

		// Firmware number
		m_byteBuffer.put(firmwareNumber.getBytes());

		return m_byteBuffer;
    }

    @Override
    public void fromByteStream(byte[] payload) {
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(
			ByteOrder.BIG_ENDIAN);

		// A zero-length get ignores this offset and array() returns payload itself, so every
		// payload byte is decoded.
		int offset = 8;

		firmwareNumber = new String(m_byteBuffer.get(payload, offset , 0).array(), STANDARD_CHARSET);

		// Strip the echoed command prefix
		if(firmwareNumber != null && firmwareNumber.contains("VERSION")) {
			// Example: VERSION 2.1 becomes 2.1, while text holding VERSION without a following
			// space stays unchanged.
			firmwareNumber = firmwareNumber.replace("VERSION ", "");
		}
    }

}
