/*
 * Builds the request for a serial number. command is set by the caller and serialised with a
 * trailing LINE_FEED into a fixed-size buffer; fromByteStream decodes a payload into command and
 * echoes it to standard error.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GetSerialNumberRequestFrame extends ChronosFrame implements FrameConstants {

	/* Frame Parameters */
	private static final byte	frameSize = REQ_GET_SERIAL_NUMBER_COMMAND_SIZE;
	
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
	
	public GetSerialNumberRequestFrame() {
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

		sb.append("[RECEIVED] Get Configuration Request Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tCommand : %s", command));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * Each call allocates a new frameSize array into m_byteArray. The command bytes plus LINE_FEED
	 * must fit or put throws; the remaining bytes stay zero, and the buffer comes back unflipped.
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
	 * The zero-length get leaves the buffer untouched, and array() returns payload, so the whole
	 * payload becomes command before it is logged.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		command = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
		
		System.err.println("Request Serial Command: " + command);
	}

}
