/*
 * Carries a serial number reply as text. fromByteStream decodes the received bytes into
 * serialNumber, describe prints it, and toByteBuffer encodes it back into the inherited
 * m_byteArray.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GetSerialNumberResponseFrame extends ChronosFrame implements FrameConstants
{
	/* Frame Parameters */
	private static final short frameSize = RESP_GET_SERIAL_NUMBER_FRAME_SIZE;
	
	/**
	 * Attributes
	 */
	private String serialNumber;

	
	/**
	 * Constructor
	 */
	public GetSerialNumberResponseFrame()
	{
		super(frameSize);
	}

	/**
	 * Getters and setters
	 */
	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	/**
	 * Overrided Methods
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

		sb.append("[RECEIVED] Get Configuration Response Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tSerial Number : %s", serialNumber));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * serialNumber must be set, and its default-charset bytes must fit in m_byteArray, or put
	 * throws. The buffer is returned positioned after the text.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{
		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(serialNumber.getBytes());
		return m_byteBuffer; 
    }

	/**
	 * Decodes every payload byte with STANDARD_CHARSET, without trimming, so padding or a line
	 * feed ends up in serialNumber.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		serialNumber = new String(payload, STANDARD_CHARSET);
	}

}
