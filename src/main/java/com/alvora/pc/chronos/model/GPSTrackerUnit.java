/*
 * Holds the identifying values of one tracker unit as plain mutable fields, along with its
 * captured data bytes and a second byte array. Identity rests only on the two numeric ids.
 * isAvailable treats a unit as present when both ids are positive, and isEqualTo matches two units
 * by those ids alone, ignoring names, ports and serial values. The copy constructor duplicates a
 * unit field by field, and toString renders every field as text.
 */
package com.alvora.pc.chronos.model;

/**
 * 
 * Class provided information related to a GPS tracker unit
 *
 */
public class GPSTrackerUnit {
	private String name;
	private String manufacturerName;
	private String vendorId;
	private String productId;
	/**
	 * Numeric vendor and product ids are kept apart from the string vendorId and productId.
	 * Setting one form never updates the other, and only these numeric values feed isAvailable and
	 * isEqualTo.
	 */
	private long bVendorId;
	private long bProductId;
	private String productName;
	private String address;
	private long bSerialNumber;
	private String serialNumberName;
	private String firmwareVersion;
	/**
	 * Both byte arrays are stored and returned as the same references the caller passed in. A
	 * caller that changes the bytes afterwards therefore changes this unit's data too.
	 */
	private byte[] gpsData;
	private byte[] hMAC;
	private String date;
	private String comPortName ;
	private int chronosSerialNumber;
	
	public int getChronosSerialNumber() {
		return chronosSerialNumber;
	}

	public void setChronosSerialNumber(int chronosSerialNumber) {
		this.chronosSerialNumber = chronosSerialNumber;
	}

	public long getbVendorId() {
		return bVendorId;
	}

	public void setbVendorId(long bVendorId) {
		this.bVendorId = bVendorId;
	}

	public long getbProductId() {
		return bProductId;
	}

	public void setbProductId(long bProductId) {
		this.bProductId = bProductId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getManufacturerName() {
		return manufacturerName;
	}

	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getBSerialNumber() {
		return bSerialNumber;
	}

	public void setBSerialNumber(long serialNumber) {
		this.bSerialNumber = serialNumber;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public byte[] getGpsData() {
		return gpsData;
	}

	public void setGpsData(byte[] gpsData) {
		this.gpsData = gpsData;
	}

	public byte[] gethMAC() {
		return hMAC;
	}

	public void sethMAC(byte[] hMAC) {
		this.hMAC = hMAC;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getComPortName() {
		return comPortName;
	}

	public void setComPortName(String comPortName) {
		this.comPortName = comPortName;
	}

	public String getSerialNumberName() {
		return serialNumberName;
	}

	public void setSerialNumberName(String serialNumberName) {
		this.serialNumberName = serialNumberName;
	}

	@Override
	public String toString() {
		// Arrays are appended through string concatenation, which prints each array's type and
		// identity hash rather than its bytes.
		return "GPSTrackerUnit [name=" + this.name
				+ ", manufacturerName=" + this.manufacturerName
				+ ", vendorId=" + this.vendorId + ", productId=" + this.productId
				+ ", bVendorId=" + this.bVendorId + ", bProductId=" + this.bProductId
				+ ", productName=" + this.productName + ", address=" + this.address
				+ ", bSerialNumber=" + this.bSerialNumber + ", serialNumberName=" + this.serialNumberName
				+ ", firmwareVersion=" + this.firmwareVersion + ", gpsData=" + this.gpsData
				+ ", hMAC=" + this.hMAC + ", date=" + this.date
				+ ", comPortName=" + this.comPortName + ", chronosSerialNumber=" + this.chronosSerialNumber + "]";
	}

	public GPSTrackerUnit() {
	}
	
	/**
	 * Copies each field from other. The two byte arrays are shared rather than duplicated, so both
	 * units see the same bytes afterwards. A null other throws NullPointerException on the first
	 * getter call.
	 */
	public GPSTrackerUnit(GPSTrackerUnit other) {
		this.address = other.getAddress();
		this.date = other.getDate();
		this.firmwareVersion = other.getFirmwareVersion();
		this.gpsData = other.getGpsData();
		this.hMAC = other.gethMAC();
		this.manufacturerName = other.getManufacturerName();
		this.name = other.getName();
		this.productId = other.getProductId();
		this.bSerialNumber = other.getBSerialNumber();
		this.vendorId = other.getVendorId();
		this.bVendorId = other.getbVendorId();
		this.bProductId = other.getbProductId();
		this.productName = other.getProductName();
		this.comPortName = other.getComPortName();
		this.bSerialNumber = other.getBSerialNumber();
		this.serialNumberName = other.getSerialNumberName();
		this.chronosSerialNumber = other.getChronosSerialNumber();
	}
	
	/**
	 * Returns true only when both units are available and their numeric vendor and product ids
	 * match. For example, two units with ids 5/7 match, but two units with 5/0 do not, because a
	 * zero product id fails isAvailable. This method is separate from equals, so collections and
	 * hashCode ignore it. A null other throws.
	 */
	public boolean isEqualTo(GPSTrackerUnit other){
		boolean result = false;
		if (this.isAvailable() && other.isAvailable() 
				&& this.bVendorId == other.bVendorId && this.bProductId == other.bProductId) {
			result = true;
		}
		return result;
	}
	
	/**
	 * A unit counts as present only when both numeric ids are above zero. The default 0 of a fresh
	 * instance, or any negative value, makes it unavailable.
	 */
	public boolean isAvailable() {
		boolean result = false;
		if (this.bVendorId > 0 && this.bProductId > 0) {
			result = true;
		}
		return result;
	}
}
