/*
 * Builds the request announcing an AGPS upload. The caller sets command and dataLen; toByteBuffer
 * writes a text line holding the literal "AGPS ", the decimal dataLen and a newline.
 * fromByteStream decodes a payload into command and logs it to standard error.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetAGPSCommandRequestFrame extends ChronosFrame implements FrameConstants {

	/* Frame Parameters */
	private static final byte	frameSize = REQ_SEND_AGPS_DATA_COMMAND_SIZE;
	
	/**
	 * Attributes
	 */
	private String command;
	/**
	 * Package-visible length value, written in decimal into the request line.
	 */
	long dataLen;

	public String getCommand() {
		return command;
	}
	
	public long getDataLen() {
		return dataLen;
	}
	
	public void setDataLen(long dataLen) {
		this.dataLen = dataLen;
	}

	public void setCommand(String command) {
		this.command = command;
	}
	
	public SetAGPSCommandRequestFrame() {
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

		sb.append("[RECEIVED] Set AGPS Data Request Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tCommand : %s", command));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * Size adds the command's byte count, the digit count of dataLen, and two for the space and
	 * newline. The written text comes from the literal prefix, not from command, so the sizes
	 * match only when command encodes to four bytes. For example, command "AGPS" and dataLen 1024
	 * give 4 + 4 + 2 = 10, exactly the length of "AGPS 1024\n". A minus sign on a negative dataLen
	 * counts in both.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{
		int size = command.getBytes().length + String.valueOf(dataLen).length() + 2;
		String sData = "AGPS " + dataLen + "\n";
		
		m_byteArray = ByteBuffer.allocate(size).array();
		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(sData.getBytes());
		
		return m_byteBuffer;
    }

	/**
	 * Since get copies nothing and array() returns payload, command is the whole payload decoded
	 * with STANDARD_CHARSET.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		command = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
		
		System.err.println("Request Set AGPS Data Command: " + command);
	}

}
