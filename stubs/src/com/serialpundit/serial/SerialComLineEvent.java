/*
 * Stand-in for the SerialPundit library (com.serialpundit, not served by any registry).
 */
package com.serialpundit.serial;

/**
 * The state of a serial port's CTS and DSR lines (1 set, 0 clear).
 */
public class SerialComLineEvent {

	private final int cts;
	private final int dsr;

	public SerialComLineEvent(int cts, int dsr) {
		this.cts = cts;
		this.dsr = dsr;
	}

	public int getCTS() {
		return cts;
	}

	public int getDSR() {
		return dsr;
	}
}
