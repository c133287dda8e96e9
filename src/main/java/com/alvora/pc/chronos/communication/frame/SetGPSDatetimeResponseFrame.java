/*
 * Holds the reply to a set-datetime request as text. fromByteStream decodes the payload into
 * result, setResult can overwrite it, and toByteBuffer writes it into the inherited m_byteArray.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetGPSDatetimeResponseFrame extends ChronosFrame implements FrameConstants
{
	/* Frame Parameters */
	private static final short frameSize = RESP_GET_CONFIG_DATE_FRAME_SIZE;
	
	/**
	 * Attributes
	 */
	private String result;

	/**
	 * Constructor
	 */
	public SetGPSDatetimeResponseFrame()
	{
		super(frameSize);
	}

	/**
	 * Overrided methods
	 */
	@Override
	public short getSize()
	{
		return frameSize;
	}
	
	public String getResult()
	{
		return result;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	@Override
	public void describe()
	{

		StringBuilder sb = new StringBuilder();

		sb.append("[RECEIVED] Get Firmware Number Response Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tFirmware Number : %s", result));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * result must be set, and its default-charset bytes must fit in m_byteArray, or put throws.
	 * The buffer is returned unflipped.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(result.getBytes());
		return m_byteBuffer; 
    }

	/**
	 * Because get copies zero bytes and array() returns payload, result is the entire payload in
	 * STANDARD_CHARSET, with no trimming.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		result = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
	}

}
