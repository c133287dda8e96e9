/*
 * Hands out shared communication objects. A single instance, created on first use, holds the
 * SerialCOMDataManagement singleton, whose construction starts device polling, and returns
 * GPSTrackerCommunication.get() on demand. It also reports the configured environment.
 */
package com.alvora.pc.chronos.datamanager;

import com.alvora.pc.chronos.communication.IGPSTrackerCommunication;
import com.alvora.pc.chronos.communication.ISerialCOMCommunication;
import com.alvora.pc.chronos.communication.ISerialCOMDataManagement;
import com.alvora.pc.chronos.communication.ISystemCommunicationFactory;
import com.alvora.pc.chronos.communication.impl.GPSTrackerCommunication;
import com.alvora.pc.chronos.constant.SystemConstants;
import com.alvora.pc.chronos.internal.AppConfiguration;

public class SystemCommunication implements ISystemCommunicationFactory, SystemConstants {
	private static SystemCommunication system;

	private SerialCOMDataManagement readCDCDataManage;
	private GPSTrackerCommunication gpsComm;

	/**
	 * Reads the static config, which is set during class initialization and so is ready before
	 * this instance field despite being declared below it. A missing key means dev.
	 */
	private String systemENV = config.getString(SYSTEM_ENVIRONENT_KEY, SYSTEM_ENVIRONENT_DEV_VALUE);

	private static final AppConfiguration config = AppConfiguration.get();

	private SystemCommunication() {
		readCDCDataManage = SerialCOMDataManagement.get();
	}

	public static SystemCommunication get() {
		if(system == null){
			system = new SystemCommunication();
		}
		return system;
	}

	@Override
	public ISerialCOMDataManagement getCDCUSBDataManagement() {
		return readCDCDataManage;
	}

	public boolean isDevMode() {
		boolean result = false;
		// Exact, case-sensitive match; a value that is neither the dev nor the production constant
		// makes both isDevMode and isProductionMode false.
		if (systemENV.equals(SYSTEM_ENVIRONENT_DEV_VALUE)) {
			result = true;
		}
		return result;
	}

	public boolean isProductionMode() {
		boolean result = false;
		if (systemENV.equals(SYSTEM_ENVIRONENT_PRO_VALUE)) {
			result = true;
		}
		return result;
	}

	@Override
	public IGPSTrackerCommunication getGPSTrackerCommunication() {
		gpsComm = GPSTrackerCommunication.get();
		return gpsComm;
	}

	@Override
	public ISerialCOMCommunication getSerialPortCommunication() {
		return null;
	}
}
