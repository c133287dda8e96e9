/*
 * Receives a parsed frame with its payload, or with null when the transfer is empty.
 */
package com.alvora.pc.chronos.communication.frame;

import java.io.IOException;

public interface ChronosNode {

	public void frameReceived(ChronosFrame frame, byte[] data)
			throws IOException;

}
