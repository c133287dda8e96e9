/*
 * Loads the SerialPundit USB native library from a fixed directory, lists the USB devices matching
 * a numeric filter, and dumps each device's details to the console.
 */
package com.alvora.pc.chronos.test;

import com.serialpundit.usb.SerialComUSB;
import com.serialpundit.usb.SerialComUSBdevice;

public class UsbHotPlugTestThanhLe {
	
	public static void main(String[] args){
		try {
			SerialComUSB scusb = new SerialComUSB("D:\\git\\SerialPundit\\prebuilt-release\\sp-usb", null);
			SerialComUSBdevice[] usbDevices = scusb.listUSBdevicesWithInfo(1155);
			for (int x = 0; x < usbDevices.length; x++) {
				usbDevices[x].dumpDeviceInfo();
			}
		} catch (Exception e) {
			// Any failure, including a library load error, is only printed.
			e.printStackTrace();
		}
	}
	
	

}
