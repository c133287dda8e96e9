/*
 * Stand-in for the SerialPundit library (com.serialpundit, not served by any registry).
 */
package com.serialpundit.usb;

/**
 * The descriptor texts of one USB device.
 */
public class SerialComUSBdevice {

	private final int idVendor;
	private final int idProduct;
	private final String serialNumber;
	private final String manufacturer;
	private final String product;

	SerialComUSBdevice(int idVendor, int idProduct, String serialNumber, String manufacturer, String product) {
		this.idVendor = idVendor;
		this.idProduct = idProduct;
		this.serialNumber = serialNumber;
		this.manufacturer = manufacturer;
		this.product = product;
	}

	public void dumpDeviceInfo() {
		System.out.println(String.format("Vendor id : 0x%04X%nProduct id : 0x%04X%nSerial number : %s%nManufacturer : %s%nProduct : %s",
				idVendor, idProduct, serialNumber, manufacturer, product));
	}
}
