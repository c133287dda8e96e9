/*
 * Checks detection in the valid mode, set through chronos.dev.detect. Rows are named from the
 * tracker's serial, a product name that doesn't match keeps a tracker out, and another serial
 * device leaves the selected tracker in place. The properties are set before the form is built,
 * and the same form then follows plugs, unplugs and a tracker moved to another port.
 */
package com.alvora.pc.chronos.page;

import static com.alvora.pc.chronos.Gui.find;
import static com.alvora.pc.chronos.Gui.rows;
import static com.alvora.pc.chronos.Gui.waitFor;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.click;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.shown;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.startHome;
import static com.alvora.pc.chronos.page.DeviceDetectionTest.deviceList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvora.pc.chronos.Trackers;
import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.datamanager.SerialCOMDataManagement;
import com.alvora.pc.chronos.internal.MainForm;

import java.io.File;
import java.util.List;

import javax.swing.JList;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import standin.TrackerStandIn;

/** Detection in mode valid: only trackers of the configured product, named by serial number. */
class ValidModeDetectionTest {

	static final String A = Trackers.path("valid-a");
	static final String B = Trackers.path("valid-b");
	static final String OTHER = Trackers.path("valid-other");

	@Test
	void trackersAreNamedBySerialAndOtherProductsAreLeftOut() throws Exception {
		System.setProperty("stubs.serial.ports", A + "," + B + "," + OTHER);
		System.setProperty("chronos.dev.detect", "valid");
		// With the product name set to Other, the tracker at A is expected to stay out of the
		// list.
		System.setProperty("chronos.usb.productName", "Other");
		MainForm form = startHome();
		click(form, "BTN_SELECT_DEVICE");
		JList<String> list = deviceList(form);

		TrackerStandIn a = Trackers.start(A, "075BCD15", new byte[0]);
		// Waiting until the serial layer sees A's port, then 1.5 s more, gives the list time to
		// take A in before the test asserts that it did not.
		assertTrue(waitFor(() -> SerialCOMDataManagement.get().getValidCurrentComPortList().contains(A), 10000));
		Thread.sleep(1500);
		assertEquals(List.of(), rows(list));

		// Once the property is cleared, the list is expected to take in A as well as B, two rows
		// in all.
		System.clearProperty("chronos.usb.productName");
		TrackerStandIn b = Trackers.start(B, "3ADE68B1", new byte[0]);
		assertTrue(waitFor(() -> rows(list).size() == 2, 10000), rows(list).toString());
		assertTrue(rows(list).containsAll(List.of("Tallyos-6789", "Tallyos-4321")), rows(list).toString());

		a.stop();
		assertTrue(waitFor(() -> rows(list).equals(List.of("Tallyos-4321")), 10000), rows(list).toString());
		b.stop();
		assertTrue(waitFor(() -> rows(list).isEmpty(), 10000), rows(list).toString());

		// the same tracker plugged into another port: the upload page gets the unit of that port
		TrackerStandIn moved = Trackers.start(A, "3ADE68B1", new byte[0]);
		assertTrue(waitFor(() -> rows(list).equals(List.of("Tallyos-4321")), 10000), rows(list).toString());
		// The row text doesn't show the port, so the test waits on the upload page's unit until it
		// names A.
		assertTrue(waitFor(() -> A.equals(form.getUploadPage().getUnit().getComPortName()), 5000));

		// another serial device plugged: the tracker stays listed and selected
		File other = new File(OTHER);
		// An empty file at OTHER counts as a plugged serial device, since the listing only checks
		// that the path exists.
		FileUtils.touch(other);
		try {
			assertTrue(waitFor(() -> SerialCOMDataManagement.get().getValidCurrentComPortList().contains(OTHER), 10000));
			// The pause lets a detection pass run with OTHER present before the upload button is
			// checked.
			Thread.sleep(1500);
			assertTrue(find(shown(form), CC_Button.class, u -> "UPLOAD_DATA".equals(u.getName())).isEnabled());
		} finally {
			other.delete();
			moved.stop();
		}
	}
}
