/*
 * Holds the reply to an AGPS data upload as text. fromByteStream decodes the payload into result,
 * setResult can replace it, and toByteBuffer encodes it into the inherited m_byteArray.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetAGPSDataResponseFrame extends ChronosFrame implements FrameConstants
{
	/* Frame Parameters */
	private static final short frameSize = RESP_SEND_GPS_DATA_FRAME_SIZE;
	
	/**
	 * Attributes
	 */
	private String result;

	/**
	 * Constructor
	 */
	public SetAGPSDataResponseFrame()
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
	 * result must be non-null, and its default-charset bytes must fit in m_byteArray, or put
	 * throws. The buffer is returned positioned after the text.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(result.getBytes());
		return m_byteBuffer; 
    }

	/**
	 * After the empty get, array() yields payload, so result is all of it in STANDARD_CHARSET.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		result = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
	}

}
