/*
 * Stand-in for the SerialPundit library (com.serialpundit, not served by any registry): the
 * members that the tool calls, handed on to jSerialComm.
 */
package com.serialpundit.core;

/**
 * A failure of the serial port library.
 */
public class SerialComException extends Exception {

	private static final long serialVersionUID = 1L;

	public SerialComException(String message) {
		super(message);
	}
}
