/*
 * Builds the request that sets a date and time. The caller sets command and datetime, and
 * toByteBuffer joins them with a space and a trailing LINE_FEED in a fixed-size buffer.
 * fromByteStream decodes a payload into command only and logs it.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetGPSDatetimeRequestFrame extends ChronosFrame implements FrameConstants {

	/* Frame Parameters */
	private static final byte	frameSize = REQ_SEND_CONFIG_DATE_COMMAND_SIZE;
	
	/**
	 * Attributes
	 */
	private String command;
	private String datetime;

	
	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
	
	public SetGPSDatetimeRequestFrame() {
		super(frameSize);
	}
	
	
	public String getDatetime() 
	{
		return datetime;
	}

	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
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

		sb.append("[RECEIVED] Set GPS Datetime Request Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tCommand : %s", command));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * A new frameSize array replaces m_byteArray on each call. The joined text plus LINE_FEED must
	 * fit, or put throws BufferOverflowException, and unused bytes stay zero.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		m_byteArray = ByteBuffer.allocate(frameSize).array();
		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		// String concatenation turns a null command or datetime into the text "null" instead of
		// throwing.
		String data = command + " " + datetime;
		m_byteBuffer.put(data.getBytes());
		m_byteBuffer.put(LINE_FEED);
		
		return m_byteBuffer;
    }

	/**
	 * The zero-length get and array() return payload unchanged; the whole payload becomes command,
	 * and datetime keeps its earlier value.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		command = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
		
		System.err.println("Request Set Datetime Command: " + command);
		
	}

}
