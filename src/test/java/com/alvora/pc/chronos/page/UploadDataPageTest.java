/*
 * Runs full uploads through the window: a tracker on a fresh port path is selected on the device
 * page, then the upload page posts its log to a local HTTP server and sends the AGPS file and the
 * date to the tracker. One server and one form serve every test; both are built once in
 * startServerAndTool and joined by system properties. selectAndUpload reaches the upload page from
 * whatever page the previous test left, and unplugAndResetSettings undoes each test's tracker,
 * properties and saved files.
 */
package com.alvora.pc.chronos.page;

import static com.alvora.pc.chronos.Gui.find;
import static com.alvora.pc.chronos.Gui.rows;
import static com.alvora.pc.chronos.Gui.waitFor;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.click;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.shown;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.startHome;
import static com.alvora.pc.chronos.page.DeviceDetectionTest.deviceList;
import static com.alvora.pc.chronos.page.DeviceDetectionTest.row;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvora.chronos.logger.external.FileLogger;
import com.alvora.pc.chronos.Trackers;
import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.control.CC_Label;
import com.alvora.pc.chronos.datamanager.SerialCOMDataManagement;
import com.alvora.pc.chronos.internal.MainForm;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ServerStandIn;
import standin.TrackerStandIn;

/** Uploads through the pages as MainForm joins them, to a tracker stand-in and the server stand-in. */
class UploadDataPageTest {

	/**
	 * The server saves each posted log here; it is emptied after each test so
	 * assertLogUploadedAndErased can expect exactly one file.
	 */
	static final File UPLOADS = new File("uploads");
	static final File AGPS = new File("agps");
	/**
	 * Random is seeded with the size, so the same 2000 bytes come out on every run.
	 */
	static final byte[] AGPS_FILE = random(2000);
	static ServerStandIn server;
	static MainForm form;
	/**
	 * Counts the trackers plugged so far, so each one gets its own path: upload-1, upload-2 and so
	 * on.
	 */
	static int trackers;
	TrackerStandIn tracker;
	String path;

	static byte[] random(int size) {
		byte[] data = new byte[size];
		new Random(size).nextBytes(data);
		return data;
	}

	static int freePort() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed on return, so the
		// number can be bound by the server or left with nothing listening.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeAll
	static void startServerAndTool() throws Exception {
		FileUtils.deleteQuietly(UPLOADS);
		AGPS.mkdirs();
		FileUtils.writeByteArrayToFile(new File(AGPS, "current_14d.alp"), AGPS_FILE);
		int port = freePort();
		server = new ServerStandIn(port, UPLOADS, AGPS);
		server.start();
		// These are set before the form is built and point both servers at the one local port; the
		// upload address carries a path, which the server disregards because it takes a POST on
		// any path.
		System.setProperty("chronos.tallyos.server.protocol", "http");
		System.setProperty("chronos.tallyos.server.address", "127.0.0.1:" + port + "/upload");
		System.setProperty("chronos.ublox.server.protocol", "http");
		System.setProperty("chronos.ublox.server.address", "127.0.0.1:" + port);
		form = startHome();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	@AfterEach
	void unplugAndResetSettings() throws Exception {
		// A test that never plugs a tracker leaves it null and has nothing to undo.
		if (tracker == null) {
			return;
		}
		tracker.stop();
		System.clearProperty("chronos.dev.bypass.post");
		System.clearProperty("chronos.frame.limit");
		System.clearProperty("chronos.ublox.server.file.name");
		FileUtils.cleanDirectory(UPLOADS);
		// Waiting until the serial layer no longer lists this path keeps the old port out of the
		// next test's list.
		assertTrue(waitFor(() -> !SerialCOMDataManagement.get().getValidCurrentComPortList().contains(path), 10000));
	}

	/** Plugs a tracker holding that log, selects it and starts its upload. */
	void plugAndUpload(byte[] log) throws Exception {
		path = Trackers.path("upload-" + ++trackers);
		tracker = Trackers.start(path, "075BCD15", log);
		selectAndUpload();
	}

	/** Names the path as plugged, selects its row and starts its upload. */
	void selectAndUpload() throws Exception {
		// Only this path is named, so the list is expected to hold exactly its row.
		System.setProperty("stubs.serial.ports", path);
		if (!(shown(form) instanceof SelectDevicePage)) {
			// From the home page the device page is opened by name; from any other page, such as
			// the upload page a previous test left, the unnamed button is clicked, which leads
			// back to the device page.
			click(form, shown(form) instanceof HomePage ? "BTN_SELECT_DEVICE" : null);
		}
		assertTrue(waitFor(() -> rows(deviceList(form)).equals(List.of(row(path))), 10000), rows(deviceList(form)).toString());
		click(form, "UPLOAD_DATA");
		assertInstanceOf(UploadDataPage.class, shown(form));
	}

	static CC_Label label(String name) {
		return find(shown(form), CC_Label.class, l -> name.equals(l.getName()));
	}

	/** Waits for the upload's end: true on the success text, false on the error text. */
	static boolean uploadSucceeded() throws Exception {
		// Allows up to a minute for either text to appear; once the upload has ended, the unnamed
		// button must be visible too.
		assertTrue(waitFor(() -> label("MSG_SUCCESS").isVisible() || label("MSG_ERROR").isVisible(), 60000));
		assertTrue(find(shown(form), CC_Button.class, b -> b.getName() == null).isVisible());
		return label("MSG_SUCCESS").isVisible();
	}

	void assertLogUploadedAndErased(byte[] log) throws Exception {
		File[] saved = UPLOADS.listFiles();
		assertEquals(1, saved.length);
		assertArrayEquals(log, Files.readAllBytes(saved[0].toPath()));
		assertEquals(0, tracker.getLog().length);
	}

	void assertAgpsAndDateSent() throws Exception {
		assertEquals(AGPS_FILE.length, tracker.getAgpsBytes());
		SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd HH mm ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The date the tracker received is parsed as UTC and must lie within a minute of now.
		assertTrue(Math.abs(format.parse(tracker.getDate()).getTime() - System.currentTimeMillis()) < 60000, tracker.getDate());
	}

	@Test
	void anUploadPostsTheLogErasesItAndSendsAgpsAndDate() throws Exception {
		byte[] log = random(3000);
		plugAndUpload(log);
		assertTrue(uploadSucceeded());
		assertEquals(100, find(shown(form), JProgressBar.class, p -> true).getValue());
		assertLogUploadedAndErased(log);
		assertAgpsAndDateSent();

		click(form, null);
		assertInstanceOf(SelectDevicePage.class, shown(form));
	}

	@Test
	void withoutBypassTheServersHashErasesAndAgpsGoesInFrames() throws Exception {
		// With the bypass off and frames limited to 512 bytes, the log must still reach the server
		// whole and be erased, and all 2000 AGPS bytes must still arrive.
		System.setProperty("chronos.dev.bypass.post", "0");
		System.setProperty("chronos.frame.limit", "512");
		byte[] log = random(2500);
		plugAndUpload(log);
		assertTrue(uploadSucceeded());
		assertLogUploadedAndErased(log);
		assertAgpsAndDateSent();
	}

	@Test
	void anEmptyLogSkipsPostAndEraseButSendsAgpsAndDate() throws Exception {
		plugAndUpload(new byte[0]);
		assertTrue(uploadSucceeded());
		assertEquals(0, UPLOADS.listFiles().length);
		assertAgpsAndDateSent();
	}

	@Test
	void errorsShowTheErrorText() throws Exception {
		// First case: the AGPS name points at a file the server answers with 404.
		System.setProperty("chronos.ublox.server.file.name", "missing.alp");
		plugAndUpload(random(100));
		assertFalse(uploadSucceeded(), "no AGPS file on the server");
		unplugAndResetSettings();

		String address = System.getProperty("chronos.tallyos.server.address");
		// A fresh free port has nothing listening, so the post fails; the old address is restored
		// in finally so that later tests reach the server again.
		System.setProperty("chronos.tallyos.server.address", "127.0.0.1:" + freePort() + "/upload");
		try {
			plugAndUpload(random(100));
			assertFalse(uploadSucceeded(), "the upload server stopped, on default settings");
		} finally {
			System.setProperty("chronos.tallyos.server.address", address);
		}
		// The failed post must leave all 100 bytes of the log on the tracker.
		assertEquals(100, tracker.getLog().length);
		unplugAndResetSettings();

		plugAndUpload(random(100));
		// The tracker is stopped only once progress reaches 20, so the unplug falls in the middle
		// of the upload.
		assertTrue(waitFor(() -> find(shown(form), JProgressBar.class, p -> true).getValue() >= 20, 10000));
		tracker.stop();
		assertFalse(uploadSucceeded(), "the tracker unplugged");
		unplugAndResetSettings();

		// A plain file at a named path is listed, since only its existence is checked, but opening
		// it as a serial port fails.
		path = Trackers.path("not-a-port");
		File file = new File(path);
		FileUtils.touch(file);
		try {
			selectAndUpload();
			assertFalse(uploadSucceeded(), "a port that can't be opened");
		} finally {
			file.delete();
		}
	}

	@Test
	void theSampleLogIsReadFromTheDataFolder() throws Exception {
		File sample = new File("data", "sample.bin");
		byte[] log = random(64);
		FileUtils.writeByteArrayToFile(sample, log);
		// loadRealGpsDataFromFile reads data/sample.bin relative to the working directory and
		// returns its bytes.
		assertArrayEquals(log, form.getUploadPage().loadRealGpsDataFromFile());

		sample.delete();
		// Once the file is gone, the method returns null and writes the absolute path to the
		// FileLogger file.
		assertNull(form.getUploadPage().loadRealGpsDataFromFile());
		assertTrue(FileUtils.readFileToString(new File(FileLogger.LOG_FILE_NAME), "UTF-8").contains("Cannot read " + sample.getAbsolutePath()));
	}
}
