package com.alvora.pc.chronos.listener;

import com.alvora.pc.chronos.model.GPSTrackerUnit;

import java.util.List;

/**
 * Given the GPS Trackers that are plugged in each time that list changes.
 */
public interface IGPSDevicesDetectedListener {

	public boolean detectNewGPSList(List<GPSTrackerUnit> list);

}
