/*
 * Receives serial line events from the SerialPundit library and prints the CTS and DSR states
 * carried by each event to standard output.
 */
package com.alvora.pc.chronos.test;

import com.serialpundit.serial.ISerialComEventListener;
import com.serialpundit.serial.SerialComLineEvent;

/**
 * SerialPort Listener<p>
 * This class implements interface :
 * <ul>
 * <li>ISerialComEventListener</li>
 * </ul>
 * 
 */
class EventListener implements ISerialComEventListener {

	@Override
	public void onNewSerialEvent(SerialComLineEvent evt) {
		System.out.println("eventCTS : " + evt.getCTS());
		System.out.println("eventDSR : " + evt.getDSR());		
	}

}
