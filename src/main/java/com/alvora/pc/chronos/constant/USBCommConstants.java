package com.alvora.pc.chronos.constant;

/**
 * USB descriptor strings used to recognise the device, overridable through the key properties.
 */
public interface USBCommConstants {

    /**
     * The keys to get values.
     */
    String USBD_MANUFACTURER_NAME_KEY = "chronos.gps.manufacturer.name";
    /**
     * Separate names for the high-speed and full-speed product descriptors.
     */
    String USBD_PRODUCT_HS_NAME_KEY = "chronos.gps.product.hs";
    String USBD_PRODUCT_FS_NAME_KEY = "chronos.gps.product.fs";

    /**
     * The fixed values
     */
    String USBD_MANUFACTURER_NAME_VALUE = "alvora";
    String USBD_PRODUCT_HS_NAME_VALUE = "Chronos";
    String USBD_PRODUCT_FS_NAME_VALUE = "Chronos";

    /**
     * The fixed values for GPS tracker.
     */
    String GPS_TRACKER_PREFIX_NAME = "Tallyos-";
    int GPS_TRACKER_LAST_SERIAL_DIGIT = 4;
}
