/*
 * Stand-in for the device enumerator com.et.device.comm (an unknown library that no registry
 * serves): the USB serial ports that jSerialComm finds, plus the paths named in the system
 * property stubs.serial.ports (no enumeration sees a pty, such as the tracker stand-in's).
 */
package com.et.device.comm;

import com.fazecast.jSerialComm.SerialPort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the serial devices plugged in.
 */
public class DeviceManager {

	public static final String PORTS_PROPERTY = "stubs.serial.ports";

	public static List<DeviceInfo> getAllAvailableDevice() {
		List<DeviceInfo> devices = new ArrayList<>();
		for (SerialPort port : SerialPort.getCommPorts()) {
			if (port.getVendorID() > 0) {
				devices.add(new DeviceInfo(port.getSystemPortPath(), port.getVendorID(), port.getProductID(),
						port.getManufacturer(), port.getPortDescription(), port.getSerialNumber()));
			}
		}
		for (String path : System.getProperty(PORTS_PROPERTY, "").split(",")) {
			if (!path.isBlank() && new File(path.trim()).exists()) {
				devices.add(new DeviceInfo(path.trim(), 0, 0, null, null, null));
			}
		}
		return devices;
	}
}
