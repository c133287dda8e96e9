/*
 * Holds the reply to an erase request as text. fromByteStream decodes the payload into result,
 * which getResult and describe expose and toByteBuffer encodes back into m_byteArray.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SendEraseResponseFrame extends ChronosFrame implements FrameConstants
{
	/* Frame Parameters */
	private static final short frameSize = RESP_SEND_ERASE_FRAME_SIZE;
	
	/**
	 * Attributes
	 */
	private String result;
	
	public SendEraseResponseFrame()
	{
		super(frameSize);
	}

	public short getSize()
	{
		return frameSize;
	}

	public String getResult()
	{
		return result;
	}

	public void describe()
	{

		StringBuilder sb = new StringBuilder();

		sb.append("[RECEIVED] Send Erase Response Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\t Erase Request : %s", result));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * result must be set, and its default-charset bytes must fit in the inherited m_byteArray, or
	 * put throws.
	 */
	public ByteBuffer toByteBuffer()
	{
		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(result.getBytes());
		return m_byteBuffer; 
    }

	/**
	 * array() returns payload unchanged after the empty get, so result is the full payload in
	 * STANDARD_CHARSET.
	 */
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		result = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);

	}
}
