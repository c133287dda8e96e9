/*
 * Pairs dotted property names, the _KEY constants, each starting with chronos., with _VALUE
 * constants holding defaults or allowed values for those settings. Names under chronos.dev. group
 * the environment, USB detection, serial delay and bypass settings. Server settings split
 * protocol, address and file or JSON field names into separate entries.
 */
package com.alvora.pc.chronos.constant;

public interface SystemConstants {

    /**
     * The environment key has two values below, development and production, rather than a single
     * default.
     */
    String SYSTEM_ENVIRONENT_KEY = "chronos.dev.env";
    String SYSTEM_LANGUAGE_KEY = "chronos.language";

    String SYSTEM_USB_DETECT_EVERYTHING_KEY = "chronos.dev.detect";
    String SYSTEM_USB_DETECT_DUMPING_KEY = "chronos.dev.detect.dump";
    String SYSTEM_BYPASS_POST_KEY = "chronos.dev.bypass.post";
    String SYSTEM_SERIAL_AGPS_DELAY_KEY = "chronos.dev.agps.delay";
    String SYSTEM_SERIAL_ERASE_DELAY_KEY = "chronos.dev.erase.delay";
    String SYSTEM_SERIAL_AGPS_FRAME_DELAY_KEY = "chronos.dev.frame.delay";
    String SYSTEM_BYPASS_ERASE_REQUEST_KEY = "chronos.dev.bypass.erase";


    String SYSTEM_USB_MANUFACTURER_NAME_KEY = "chronos.usb.manufacturerName";
    String SYSTEM_USB_PRODUCT_NAME_KEY = "chronos.usb.productName";
    String SYSTEM_USB_SERINAL_NAME_KEY = "chronos.usb.serialName";
    String SYSTEM_SERIAL_FRAME_LIMIT_KEY = "chronos.frame.limit";

    String SYSTEM_HTTP_TALLYOS_SERVER_PROTOCOL_KEY = "chronos.tallyos.server.protocol";
    String SYSTEM_HTTP_TALLYOS_SERVER_ADDRESS_KEY = "chronos.tallyos.server.address";
    String SYSTEM_HTTP_TALLYOS_DATA_JSON_KEY = "chronos.tallyos.server.json.key.name";
    String SYSTEM_HTTP_TALLYOS_DATA_JSON_SERIAL_KEY = "chronos.tallyos.server.json.value.serial.name";
    String SYSTEM_HTTP_TALLYOS_DATA_JSON_HASH_KEY = "chronos.tallyos.server.json.value.hash.name";
    String SYSTEM_HTTP_TALLYOS_DATA_JSON_PAYLOAD_KEY = "chronos.tallyos.server.json.value.payload.name";

    String SYSTEM_HTTP_UBLOX_SERVER_PROTOCOL_KEY = "chronos.ublox.server.protocol";
    String SYSTEM_HTTP_UBLOX_SERVER_ADDRESS_KEY = "chronos.ublox.server.address";
    String SYSTEM_HTTP_UBLOX_DOWNLOAD_FILE_KEY = "chronos.ublox.server.file.name";


    String SYSTEM_ENVIRONENT_DEV_VALUE = "development";
    String SYSTEM_ENVIRONENT_PRO_VALUE = "production";

    int SYSTEM_BYPASS_POST_VALUE = 0;
    int SYSTEM_BYPASS_ERASE_REQUEST_VALUE = 1;

    /**
     * The detect-everything key has two values, valid and all, while the dump setting's value is
     * the int 1.
     */
    String SYSTEM_USB_DETECT_VALID_USB_VALUE = "valid";
    String SYSTEM_USB_DETECT_ALL_USB_VALUE = "all";
    int SYSTEM_USB_DETECT_DUMPING_VALUE = 1;
    String SYSTEM_USB_MANUFACTURER_NAME_VALUE = "alvora";
    String SYSTEM_USB_PRODUCT_NAME_VALUE = "Chronos";
    String SYSTEM_USB_SERINAL_NAME_VALUE = "Chronos";
    int SYSTEM_SERIAL_FRAME_LIMIT_VALUE = 0;
    /**
     * The delay values mix types: the AGPS delay is an int 1000, while the frame and erase delays
     * are longs, 1000L and 0L, so a reader must use the matching type for each.
     */
    int SYSTEM_SERIAL_AGPS_DELAY_VALUE = 1000;
    long SYSTEM_SERIAL_AGPS_FRAME_DELAY_VALUE = 1000L;
    long SYSTEM_SERIAL_ERASE_DELAY_VALUE = 0L;


    /**
     * Address values carry no scheme, which is held apart in the protocol constants as https.
     */
    String SYSTEM_HTTP_TALLYOS_SERVER_PROTOCOL_VALUE = "https";
    String SYSTEM_HTTP_TALLYOS_SERVER_ADDRESS_VALUE= "services.vendor.example/api/server";
    String SYSTEM_HTTP_TALLYOS_DATA_JSON_VALUE = "payload";
    String SYSTEM_HTTP_TALLYOS_DATA_JSON_SERIAL_VALUE = "serialNumber";
    String SYSTEM_HTTP_TALLYOS_DATA_JSON_HASH_VALUE = "hash";
    String SYSTEM_HTTP_TALLYOS_DATA_JSON_PAYLOAD_VALUE = "payload_data";

    String SYSTEM_HTTP_UBLOX_SERVER_PROTOCOL_VALUE = "https";
    /**
     * This address ends in a slash and the file name below has none, so the two join into a path
     * without an extra separator.
     */
    String SYSTEM_HTTP_UBLOX_SERVER_ADDRESS_VALUE= "alp.u-blox.com/";
    String SYSTEM_HTTP_UBLOX_DOWNLOAD_FILE_VALUE = "current_14d.alp";


}
