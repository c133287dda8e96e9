/*
 * Holds a GPS data reply as raw bytes. fromByteStream copies the received payload and records its
 * length; getByteData and getLength expose them, describe prints the bytes as text, and
 * toByteBuffer writes them into the inherited m_byteArray.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class GetGPSDataResponseFrame extends ChronosFrame implements FrameConstants
{
	/* Frame Parameters */
	private static final short frameSize = RESP_GET_GSP_DATA_FRAME_SIZE;
	
	/**
	 * Attributes
	 */
	private byte[] byteData;
	private int length;
	
	/**
	 * Constructor
	 */
	public GetGPSDataResponseFrame()
	{
		super(frameSize);
	}

	/**
	 * Getters
	 */
	public byte[] getByteData()
	{
		return byteData;
	}

	public int getLength()
	{
		return length;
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

		sb.append("[RECEIVED] Get GPS Data Response Frame:");
		sb.append("\n\t{");
		// A null byteData prints as an empty string instead of throwing; otherwise the bytes are
		// decoded with the platform default charset.
		sb.append(String.format("\n\tGPS Data : %s", byteData == null ? "" : new String(byteData)));
		sb.append("\n\t}");

		System.out.println(sb.toString());        
	}

	/**
	 * Wraps m_byteArray as it stands, so byteData must be non-null and no longer than that array,
	 * or put throws. The buffer returns positioned after the data.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(byteData);
		return m_byteBuffer; 
    }

	/**
	 * A null or empty payload returns early and leaves the earlier byteData and length untouched.
	 * Otherwise the copy keeps later changes to the caller's array out of this frame.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		if(payload == null || payload.length <= 0)
		{
			return;
		}
		
		length = payload.length;
		byteData = Arrays.copyOf(payload, length);

	}
}
