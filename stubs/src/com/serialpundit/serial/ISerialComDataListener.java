/*
 * Stand-in for the SerialPundit library (com.serialpundit, not served by any registry).
 */
package com.serialpundit.serial;

/**
 * Told of the data that arrives on a serial port.
 */
public interface ISerialComDataListener {

	public void onNewSerialDataAvailable(byte[] data);

	public void onDataListenerError(int errorCode);
}
