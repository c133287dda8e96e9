/*
 * Stand-in for the device enumerator com.et.device.comm (an unknown library that no registry
 * serves): the USB descriptor fields that the tool reads of each serial port.
 */
package com.et.device.comm;

/**
 * One serial port and the USB descriptor fields of the device behind it (zero or null when
 * unknown).
 */
public class DeviceInfo {

	private final String comPortName;
	private final long idVendor;
	private final long idProduct;
	private final String iManufacturerName;
	private final String iProductName;
	private final String serialNumberName;

	DeviceInfo(String comPortName, long idVendor, long idProduct, String iManufacturerName, String iProductName,
			String serialNumberName) {
		this.comPortName = comPortName;
		this.idVendor = idVendor;
		this.idProduct = idProduct;
		this.iManufacturerName = iManufacturerName;
		this.iProductName = iProductName;
		this.serialNumberName = serialNumberName;
	}

	public String getComPortName() {
		return comPortName;
	}

	public long getIdVendor() {
		return idVendor;
	}

	public long getIdProduct() {
		return idProduct;
	}

	public String getiManufacturerName() {
		return iManufacturerName;
	}

	public String getiProductName() {
		return iProductName;
	}

	/** The index of the serial number's string descriptor: not known here, so zero. */
	public long getiSerialNumber() {
		return 0;
	}

	public String getSerialNumberName() {
		return serialNumberName;
	}

	@Override
	public String toString() {
		return String.format("DeviceInfo [comPortName=%s, idVendor=%d, idProduct=%d, manufacturer=%s, product=%s, serialNumber=%s]",
				comPortName, idVendor, idProduct, iManufacturerName, iProductName, serialNumberName);
	}
}
