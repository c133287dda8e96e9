/*
 * Builds the request for an HMAC signature. The caller sets command, toByteBuffer encodes it with
 * a trailing LINE_FEED into a buffer of fixed size, and fromByteStream turns a received payload
 * back into the command string.
 */
package com.alvora.pc.chronos.communication.frame;

import com.alvora.pc.chronos.communication.constants.FrameConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GetHMACSignatureRequestFrame extends ChronosFrame implements FrameConstants {

	/* Frame Parameters */
	private static final byte	frameSize = REQ_GET_HMAC_ADDRESS_COMMAND_SIZE;
	
	/**
	 * Attributes
	 */
	private String command;

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
	
	public GetHMACSignatureRequestFrame() {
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

		sb.append("[RECEIVED] Get Configuration Request Frame:");
		sb.append("\n\t{");
		sb.append(String.format("\n\tCommand : %s", command));
		sb.append("\n\t}");

		System.err.println(sb.toString());        
	}

	/**
	 * A fresh frameSize-byte array replaces m_byteArray on each call. Command text longer than
	 * frameSize minus the LINE_FEED overflows the buffer and throws, a shorter one leaves zero
	 * padding, and a null command throws NullPointerException.
	 */
	@Override
	public ByteBuffer toByteBuffer()
	{

		m_byteArray = ByteBuffer.allocate(frameSize).array();
		ByteBuffer m_byteBuffer	= ByteBuffer.wrap(m_byteArray).order(ByteOrder.BIG_ENDIAN);
		
		m_byteBuffer.put(command.getBytes());
		m_byteBuffer.put(LINE_FEED);
		
		return m_byteBuffer;
    }

	/**
	 * Because get copies zero bytes and array() hands back payload, command ends up as the full
	 * payload in STANDARD_CHARSET.
	 */
	@Override
	public void fromByteStream(byte[] payload)
	{
		ByteBuffer m_byteBuffer = ByteBuffer.wrap(payload).order(ByteOrder.BIG_ENDIAN);
		
		command = new String(m_byteBuffer.get(payload, 0, 0).array(), STANDARD_CHARSET);
		
		
	}

}
