/*
 * Posts the GPS log as JSON to the upload server and keeps the hash field of its JSON answer. It
 * also downloads AGPS .alp files from the u-blox address into a folder named for the date under
 * the project directory. Every request goes through open, which sets 15-second connect and read
 * timeouts, and any status outside 2xx counts as failure. Addresses and the hash field name come
 * from the HTTPDataManagement singleton. Failures are logged and reported as false, or as interrup
 * on the waitable.
 */
package com.alvora.pc.chronos.communication.impl;

import com.alvora.chronos.logger.external.ILogger;
import com.alvora.chronos.logger.external.LogManager;
import com.alvora.pc.chronos.communication.INetCommunication;
import com.alvora.pc.chronos.communication.IWaitable;
import com.alvora.pc.chronos.datamanager.HTTPDataManagement;
import com.alvora.pc.chronos.internal.AppConfiguration;
import com.alvora.pc.chronos.utils.HtmlParsing;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Talks to the upload server (the GPS log) and to the u-blox server (the AGPS files).
 */
public class HTTPCommunication implements INetCommunication {

	/** Path of the last AGPS file saved, in a folder named for the day it was downloaded. */
	public static String todaySaveDir;

	private static final ILogger logger = LogManager.GET().getLogger();
	private static final HTTPDataManagement httpManage = HTTPDataManagement.get();
	private static final int TIME_OUT = 15000; // in ms

	/**
	 * Set only when an upload succeeds. It is null when the answer lacked the field, and it keeps
	 * its old value when an upload fails.
	 */
	private String respHMAC;

	public String getRespHMAC() {
		return respHMAC;
	}

	@Override
	public boolean sendDevicePayload(String payload) {
		try {
			HttpURLConnection conn = open(httpManage.getTallyosServerAddress());
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(payload.getBytes(StandardCharsets.UTF_8));
			}
			int status = conn.getResponseCode();
			// Integer division keeps the hundreds digit, so 200 and 204 pass while 301 or 500
			// fail.
			if (status / 100 != 2) {
				logger.error(String.format("[HTTP] The upload server answered %d!", status));
				return false;
			}
			try (Reader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
				// The body must be a JSON object. A malformed or non-object body throws and is
				// caught below as a failure, even though the server has already received the POST.
				JsonElement hash = JsonParser.parseReader(reader).getAsJsonObject().get(httpManage.getTallyosJsonValueHashName());
				respHMAC = hash == null ? null : hash.getAsString();
			}
			return true;
		} catch (Exception e) {
			logger.error("[HTTP] Cannot send the GPS log to the upload server!", e);
			return false;
		}
	}

	@Override
	public boolean downloadAllALPConfiguration() {
		String address = httpManage.getUBloxServerAddress();
		// The server address is fetched as an HTML page, and its href values are listed; only
		// those ending in .alp are downloaded.
		List<String> links = new HtmlParsing().extractHref(address);
		boolean result = false;
		for (String link : links) {
			if (link.endsWith(".alp")) {
				try {
					// A relative href is resolved against the page address to get a full URL.
					// getName keeps only the last segment, so an href "files/current_1d.alp" is
					// saved as "current_1d.alp".
					download(URI.create(address).resolve(link).toString(), new File(link).getName());
					result = true;
				} catch (Exception e) {
					logger.error("[HTTP] Cannot download " + link + "!", e);
					// The first failed download ends the loop with false, even when earlier files
					// were already saved.
					return false;
				}
			}
		}
		// Also false when the page had no .alp link at all.
		return result;
	}

	@Override
	public boolean downloadALPConfiguration(String fileName, IWaitable<Boolean> waitable) {
		try {
			// The name is appended to the server address as is, so the address must already end
			// with whatever separator the name needs.
			download(httpManage.getUBloxServerAddress() + fileName, fileName);
		} catch (Exception e) {
			logger.error("[HTTP] Cannot download " + fileName + "!", e);
			// The waitable hears exactly one outcome: interrup(false) here, or done(true) below.
			waitable.interrup(false);
			return false;
		}
		waitable.done(true);
		return true;
	}

	/**
	 * Saves the file at that address in today's folder of the project directory and keeps its
	 * path in todaySaveDir.
	 */
	private void download(String address, String fileName) throws Exception {
		HttpURLConnection conn = open(address);
		int status = conn.getResponseCode();
		if (status / 100 != 2) {
			throw new Exception(String.format("%s answered %d", address, status));
		}
		// The folder name is the local date at download time, formatted yyyy-MM-dd, so runs on
		// different days save into different folders.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		File file = new File(AppConfiguration.get().getProjectDirectory() + File.separator + today, fileName);
		try (InputStream in = conn.getInputStream()) {
			// copyInputStreamToFile creates missing parent folders, so the day folder need not
			// exist beforehand; a file with the same name is overwritten.
			FileUtils.copyInputStreamToFile(in, file);
		}
		// Static, so every instance shares it. It holds the path of whichever file was saved last,
		// which during downloadAllALPConfiguration means the last .alp file.
		todaySaveDir = file.getPath();
		logger.info("[HTTP] Saved " + address + " in " + todaySaveDir);
	}

	private HttpURLConnection open(String address) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) URI.create(address).toURL().openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		return conn;
	}
}
