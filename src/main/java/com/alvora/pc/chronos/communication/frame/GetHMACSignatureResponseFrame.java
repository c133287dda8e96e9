/*
 * Receives an HMAC signature reply. fromByteStream copies the payload and converts it to
 * hexadecimal text through FrameUtils, then keeps that text as US-ASCII bytes, which
 * gethMACSignature returns and describe and toByteBuffer use.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;
import com.alvora.pc.chronos.communication.utils.FrameUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class GetHMACSignatureResponseFrame extends ChronosFrame implements FrameConstants
{
	/* Frame Parameters */
	private static final short frameSize = RESP_GET_HMAC_SIGNNATURE_FRAME_SIZE;
	
	/**
	 * Attributes
	 */
	private byte[] hMACByte;
	/**
	 * Raw payload byte count, recorded before hMACByte is replaced by its hexadecimal text form.
	 */
	private int length;
	
	/**
	 * Constructor
	 */
	public GetHMACSignatureResponseFrame()
	{
		super(frameSize);
	}

	/**
	 * Getters
	 */
	public byte[] gethMACSignature()
	{
		return hMACByte;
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

	/**
	 * hMACByte must already be set, because the String constructor throws on a null array.
	 */
	@Override
	public void describe()
	{

		StringBuilder sb = new StringBuilder();

		sb.append("[RECEIVED] Get Configuration Response Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tHMAC Signature : %s", new String(hMACByte, StandardCharsets.US_ASCII)));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * Writes the hex text bytes, not the raw signature, into the inherited m_byteArray. That array
	 * must be large enough, or put throws BufferOverflowException.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(hMACByte);
		return m_byteBuffer; 
    }

	/**
	 * A null payload throws at payload.length. The raw copy exists only long enough to feed
	 * toHexString.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		length = payload.length;
		hMACByte = Arrays.copyOf(payload, length);
		
		String hMACHexString = FrameUtils.toHexString(hMACByte);
		
		hMACByte = hMACHexString.getBytes(StandardCharsets.US_ASCII);
		
	}
}
