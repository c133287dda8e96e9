/*
 * Builds the request that asks for GPS data. A caller sets command; toByteBuffer then writes it,
 * followed by LINE_FEED, into a buffer of fixed frame size. fromByteStream decodes a received
 * payload back into command.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GetGPSDataRequestFrame extends ChronosFrame implements FrameConstants {

	/* Frame Parameters */
	private static final byte	frameSize = REQ_GET_GPS_DATA_COMMAND_SIZE;
	
	/**
	 * Attributes
	 */
	private String command;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
	
	public GetGPSDataRequestFrame() {
		super(frameSize);
	}
	
	/**
	 * Override methods
	 */
	@Override
	public short getSize()
	{
		return frameSize;
	}

	@Override
	public void describe()
	{

		StringBuilder sb = new StringBuilder();

		sb.append("[RECEIVED] Get GPS Data Request Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tCommand : %s", command));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * Allocates exactly frameSize bytes and keeps the array in the inherited m_byteArray. The
	 * command bytes, in the platform default charset, plus LINE_FEED must fit, or put throws
	 * BufferOverflowException. Any unused tail stays zero, and the buffer is returned unflipped,
	 * positioned just after LINE_FEED.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		m_byteArray = ByteBuffer.allocate(frameSize).array();
		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(command.getBytes());
		m_byteBuffer.put(LINE_FEED);
		
		return m_byteBuffer;
    }

	/**
	 * The zero-length get copies nothing, and array() returns the wrapped payload itself. So
	 * command becomes the whole payload decoded with STANDARD_CHARSET, with any trailing line feed
	 * kept.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		command = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
	}

}
