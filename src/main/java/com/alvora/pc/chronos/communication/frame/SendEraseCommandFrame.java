/*
 * Builds the erase command request. toByteBuffer sizes its buffer from command itself, not from
 * frameSize, and appends LINE_FEED; fromByteStream decodes a received payload into command.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SendEraseCommandFrame extends ChronosFrame implements FrameConstants {

	/* Frame Parameters */
	private static final byte	frameSize = REQ_SEND_ERASE_REQUEST_COMMAND_SIZE;
	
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
	
	public SendEraseCommandFrame() {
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

		sb.append("[RECEIVED] Send Erase Request Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tCommand : %s", command));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * Buffer length is the command's byte count plus one for LINE_FEED, so the command never
	 * overflows. For example, command "ABC" gives 3 + 1 = 4 bytes. frameSize still drives getSize
	 * and the constructor but not this buffer.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{
		int size = command.getBytes().length + 1;
		m_byteArray	= ByteBuffer.allocate(size).array();
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(command.getBytes());
		m_byteBuffer.put(LINE_FEED);
		
		return m_byteBuffer;
    }

	/**
	 * A zero-length get plus array() returns the payload array itself, so command holds the entire
	 * payload decoded with STANDARD_CHARSET.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		command = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
		
	}

}
