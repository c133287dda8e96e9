package com.alvora.pc.chronos.listener;

/**
 * Told the COM port name of each GPS Tracker that is unplugged.
 */
public interface IGPSDeviceUnpluggedListener {

	/**
	 * comPortName is the port that the tracker was plugged into.
	 */
	public void onUnplugged(String comPortName);

}
