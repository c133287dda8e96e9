/*
 * Builds server base addresses and JSON field names from AppConfiguration. Each getter reads its
 * key on every call and falls back to a constant from SystemConstants when the key is absent.
 * get() creates one shared instance on first use, while the static configuration handle is fetched
 * once when the class loads.
 */
package com.alvora.pc.chronos.datamanager;

import com.alvora.pc.chronos.constant.SystemConstants;
import com.alvora.pc.chronos.internal.AppConfiguration;

public class HTTPDataManagement implements SystemConstants {

	private static HTTPDataManagement http;
	private static final AppConfiguration config = AppConfiguration.get();

	public static HTTPDataManagement get() {

		if (http == null) {
			http = new HTTPDataManagement();
		}

		return http;
	}

	public String getTallyosServerAddress() {
		String serverProtocol = config.getString(SYSTEM_HTTP_TALLYOS_SERVER_PROTOCOL_KEY, SYSTEM_HTTP_TALLYOS_SERVER_PROTOCOL_VALUE);
		String serverIp = config.getString(SYSTEM_HTTP_TALLYOS_SERVER_ADDRESS_KEY, "services.iot-server.example/api/server");
		String serverAddress = serverProtocol + "://" + serverIp + "/";
		return serverAddress;
	}

	/**
	 * Same shape as the Tallyos address, with both parts defaulting to constants.
	 */
	public String getUBloxServerAddress() {
		String serverProtocol = config.getString(SYSTEM_HTTP_UBLOX_SERVER_PROTOCOL_KEY, SYSTEM_HTTP_UBLOX_SERVER_PROTOCOL_VALUE);
		String serverIp = config.getString(SYSTEM_HTTP_UBLOX_SERVER_ADDRESS_KEY, SYSTEM_HTTP_UBLOX_SERVER_ADDRESS_VALUE);
		String serverAddress = serverProtocol + "://" + serverIp + "/";
		return serverAddress;
	}

	public String getTallyosJsonKeyName() {
		return config.getString(SYSTEM_HTTP_TALLYOS_DATA_JSON_KEY, SYSTEM_HTTP_TALLYOS_DATA_JSON_VALUE);
	}

	public String getTallyosJsonValueSerialName() {
		return config.getString(SYSTEM_HTTP_TALLYOS_DATA_JSON_SERIAL_KEY, SYSTEM_HTTP_TALLYOS_DATA_JSON_SERIAL_VALUE);
	}

	public String getTallyosJsonValueHashName() {
		return config.getString(SYSTEM_HTTP_TALLYOS_DATA_JSON_HASH_KEY, SYSTEM_HTTP_TALLYOS_DATA_JSON_HASH_VALUE);
	}

	public String getTallyosJsonValuePayloadName() {
		return config.getString(SYSTEM_HTTP_TALLYOS_DATA_JSON_PAYLOAD_KEY, SYSTEM_HTTP_TALLYOS_DATA_JSON_PAYLOAD_VALUE);
	}

	public String getUbloxDownloadFileName() {
		return config.getString(SYSTEM_HTTP_UBLOX_DOWNLOAD_FILE_KEY, SYSTEM_HTTP_UBLOX_DOWNLOAD_FILE_VALUE);
	}

}
