/*
 * Serves a folder holding two .alp files and one text file through ServerStandIn on a free local
 * port, and points the u-blox settings at it through system properties. It then checks that
 * downloadAllALPConfiguration saves exactly the .alp files into today's folder under the working
 * directory, and that it returns false once the server is stopped.
 */
package com.alvora.pc.chronos.communication.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ServerStandIn;

class HTTPCommunicationTest {

	@Test
	void everyAlpFileOfTheServerIsDownloaded(@TempDir Path dir) throws Exception {
		Path agps = Files.createDirectories(dir.resolve("agps"));
		Files.write(agps.resolve("current_14d.alp"), "fourteen days".getBytes(StandardCharsets.US_ASCII));
		Files.write(agps.resolve("current_1d.alp"), "one day".getBytes(StandardCharsets.US_ASCII));
		Files.write(agps.resolve("readme.txt"), "not AGPS".getBytes(StandardCharsets.US_ASCII));
		int port;
		// Binding port 0 lets the system choose a free port, which is read and then released so
		// the server can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		ServerStandIn server = new ServerStandIn(port, dir.resolve("uploads").toFile(), agps.toFile());
		server.start();
		System.setProperty("chronos.ublox.server.protocol", "http");
		System.setProperty("chronos.ublox.server.address", "127.0.0.1:" + port);
		HTTPCommunication http = new HTTPCommunication();
		// A relative path, so it resolves under the working directory, which is the project
		// directory where download writes. It is deleted first so that files left by an earlier
		// run cannot make the checks pass.
		File today = new File(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		FileUtils.deleteQuietly(today);

		assertTrue(http.downloadAllALPConfiguration());
		assertArrayEquals(Files.readAllBytes(agps.resolve("current_14d.alp")), Files.readAllBytes(new File(today, "current_14d.alp").toPath()));
		assertArrayEquals(Files.readAllBytes(agps.resolve("current_1d.alp")), Files.readAllBytes(new File(today, "current_1d.alp").toPath()));
		// readme.txt does not end in .alp, so it must not be saved.
		assertFalse(new File(today, "readme.txt").exists());

		server.stop();
		// Nothing can be fetched now, so no .alp file is downloaded and the result is false.
		assertFalse(http.downloadAllALPConfiguration());
	}
}
