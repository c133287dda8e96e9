package com.alvora.pc.chronos.datamanager;

import com.alvora.pc.chronos.constant.SystemConstants;
import com.alvora.pc.chronos.internal.AppConfiguration;

/**
 * Lazily created singleton that builds server addresses and JSON field names from
 * AppConfiguration, falling back to built-in defaults for keys that are not set.
 */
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
		String serverProtocol = config.getString("chronos.tallyos.server.protocol", "https");
		String serverIp = config.getString("chronos.tallyos.server.address", "services.iot-server.example/api/server");
		// A trailing slash is always appended, whatever the configured address ends with.
		String serverAddress = serverProtocol + "://" + serverIp + "/";
		return serverAddress;
	}

	public String getUBloxServerAddress() {
		String serverProtocol = config.getString("chronos.ublox.server.protocol", "https");
		String serverIp = config.getString("chronos.ublox.server.address", "alp.u-blox.com/");
		String serverAddress = serverProtocol + "://" + serverIp + "/";
		return serverAddress;
	}

	/**
	 * The JSON names below are configurable so the request body layout can change without a
	 * rebuild.
	 */
	public String getTallyosJsonKeyName() {
		return config.getString("chronos.tallyos.server.json.key.name", "payload");
	}

	public String getTallyosJsonValueSerialName() {
		return config.getString("chronos.tallyos.server.json.value.serial.name", "serialNumber");
	}

	public String getTallyosJsonValueHashName() {
		return config.getString("chronos.tallyos.server.json.value.hash.name", "hash");
	}

	public String getTallyosJsonValuePayloadName() {
		return config.getString("chronos.tallyos.server.json.value.payload.name", "payload_data");
	}

	public String getUbloxDownloadFileName() {
		return config.getString("chronos.ublox.server.file.name", "current_14d.alp");
	}

}
