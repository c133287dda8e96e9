/*
 * Carries the HMAC bytes sent with an erase request. The caller sets hMACAddress, toByteBuffer
 * writes those bytes unchanged, and fromByteStream copies a payload into hMACAddress at a fixed
 * length.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;
import com.alvora.pc.chronos.communication.utils.FrameUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class SendEraseDataFrame extends ChronosFrame implements FrameConstants {

	/* Frame Parameters */
	private static final byte	frameSize = REQ_SEND_ERASE_REQUEST_COMMAND_SIZE;
	
	/**
	 * Attributes
	 */
	private byte[] hMACAddress;

	public byte[] gethMACAddress() {
		return hMACAddress;
	}

	/**
	 * Stores the caller's array reference, so later changes to that array show up in this frame.
	 */
	public void sethMACAddress(byte[] hMACAddress) {
		this.hMACAddress = hMACAddress;
	}
	
	public SendEraseDataFrame() {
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

		sb.append("[RECEIVED] Send Erase Request Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tCommand : %s", FrameUtils.toHexString(hMACAddress)));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * The buffer is sized to hMACAddress.length, so the bytes always fit. A null hMACAddress
	 * throws NullPointerException.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		m_byteArray	= ByteBuffer.allocate(hMACAddress.length).array();
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(hMACAddress);
		
		return m_byteBuffer;
    }

	/**
	 * Arrays.copyOf zero-pads a payload shorter than RESP_GET_HMAC_SIGNNATURE_FRAME_SIZE and
	 * truncates a longer one. A null payload throws.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		hMACAddress = Arrays.copyOf(payload, RESP_GET_HMAC_SIGNNATURE_FRAME_SIZE);
	}

}
