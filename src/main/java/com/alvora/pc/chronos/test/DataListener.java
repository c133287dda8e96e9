package com.alvora.pc.chronos.test;

import com.serialpundit.serial.ISerialComDataListener;

class DataListener implements ISerialComDataListener {

	/**
	 * Job to do when data are available from COM 
	 */
	@Override
	public void onNewSerialDataAvailable(byte[] data) {
		// The bytes are decoded with the platform default charset, so non-ASCII output depends on
		// the host.
		System.out.println("Read from serial port : " + new String(data));
		
	}

	@Override
	public void onDataListenerError(int errorCode) {
	}

}
