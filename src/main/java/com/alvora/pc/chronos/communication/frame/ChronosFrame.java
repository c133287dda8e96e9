package com.alvora.pc.chronos.communication.frame;

import java.nio.ByteBuffer;

/**
 * Base of every frame exchanged with a GPS Tracker: the frame's bytes are kept in m_byteArray,
 * allocated at the frame size.
 */
public abstract class ChronosFrame {

	protected byte[] m_byteArray;

	/**
	 * The array has exactly size bytes, all zero until they are filled.
	 */
	public ChronosFrame(int size) {
		m_byteArray = new byte[size];
	}

	public abstract short getSize();

	public abstract void describe();

	public abstract ByteBuffer toByteBuffer();

	public abstract void fromByteStream(byte[] payload);

}
