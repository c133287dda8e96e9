/*
 * Sends raw AGPS data. The caller supplies gpsData, and toByteBuffer copies it into a buffer of
 * exactly its length; command is filled by fromByteStream and is what describe prints.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetAGPSDataFrame extends ChronosFrame implements FrameConstants {

	/* Frame Parameters */
	private static final byte	frameSize = REQ_SEND_AGPS_DATA_COMMAND_SIZE;
	
	/**
	 * Attributes
	 */
	private String command;
	private byte[] gpsData;

	public String getCommand() {
		return command;
	}
	
	public byte[] getGpsData() {
		return gpsData;
	}
	
	/**
	 * Keeps the caller's array by reference, with no copy.
	 */
	public void setGpsData(byte[] gpsData) {
		this.gpsData = gpsData;
	}

	public void setCommand(String command) {
		this.command = command;
	}
	
	public SetAGPSDataFrame() {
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

	/**
	 * Prints only command; the gpsData bytes are not shown.
	 */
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
	 * The buffer is exactly gpsData.length bytes, so the data always fits. A null gpsData throws
	 * NullPointerException, and command is not written.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		m_byteArray = ByteBuffer.allocate(gpsData.length).array();
		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(gpsData);
		
		return m_byteBuffer;
    }

	/**
	 * The zero-length get and array() give back payload itself, which is decoded whole into
	 * command and logged to standard error.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		command = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
		
		System.err.println("Request Set AGPS Data Command: " + command);
	}

}
