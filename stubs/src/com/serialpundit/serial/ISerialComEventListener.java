/*
 * Stand-in for the SerialPundit library (com.serialpundit, not served by any registry).
 */
package com.serialpundit.serial;

/**
 * Told of the changes of a serial port's control lines.
 */
public interface ISerialComEventListener {

	public void onNewSerialEvent(SerialComLineEvent lineEvent);
}
