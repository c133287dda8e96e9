package com.alvora.pc.chronos.page;

import static com.alvora.pc.chronos.Gui.rows;
import static com.alvora.pc.chronos.Gui.waitFor;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.click;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.startHome;
import static com.alvora.pc.chronos.page.DeviceDetectionTest.deviceList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvora.pc.chronos.Trackers;
import com.alvora.pc.chronos.datamanager.SerialCOMDataManagement;
import com.alvora.pc.chronos.internal.MainForm;

import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import standin.TrackerStandIn;

/** Detection in mode valid: only trackers of the configured product, named by serial number. */
class ValidModeDetectionTest {

	static final String A = Trackers.path("valid-a");
	static final String B = Trackers.path("valid-b");

	@Test
	void trackersAreNamedBySerialAndOtherProductsAreLeftOut() throws Exception {
		System.setProperty("stubs.serial.ports", A + "," + B);
		System.setProperty("chronos.dev.detect", "valid");
		System.setProperty("chronos.usb.productName", "Other");
		MainForm form = startHome();
		click(form, "BTN_SELECT_DEVICE");
		JList<String> list = deviceList(form);

		TrackerStandIn a = Trackers.start(A, "075BCD15", new byte[0]);
		assertTrue(waitFor(() -> SerialCOMDataManagement.get().getValidCurrentComPortList().contains(A), 10000));
		Thread.sleep(1500);
		assertEquals(List.of(), rows(list));

		System.clearProperty("chronos.usb.productName");
		TrackerStandIn b = Trackers.start(B, "3ADE68B1", new byte[0]);
		assertTrue(waitFor(() -> rows(list).size() == 2, 10000), rows(list).toString());
		assertTrue(rows(list).containsAll(List.of("Tallyos-6789", "Tallyos-4321")), rows(list).toString());

		a.stop();
		assertTrue(waitFor(() -> rows(list).equals(List.of("Tallyos-4321")), 10000), rows(list).toString());
		b.stop();
	}
}
