/*
 * Checks that the device page lists each plugged tracker and drops one once it is unplugged,
 * matching rows against text built from each port path. Ports come from the paths named in the
 * stubs.serial.ports property and the trackers started on them. Selecting a row hands its port to
 * the upload page.
 */
package com.alvora.pc.chronos.page;

import static com.alvora.pc.chronos.Gui.find;
import static com.alvora.pc.chronos.Gui.onEdt;
import static com.alvora.pc.chronos.Gui.rows;
import static com.alvora.pc.chronos.Gui.waitFor;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.click;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.shown;
import static com.alvora.pc.chronos.internal.MainFormNavigationTest.startHome;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvora.pc.chronos.Trackers;
import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.internal.MainForm;

import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import standin.TrackerStandIn;

/** Detection in the default mode, all: each serial device is listed by its ids. */
class DeviceDetectionTest {

	static final String A = Trackers.path("all-a");
	static final String B = Trackers.path("all-b");

	static String row(String path) {
		// The int hash is widened to long before Math.abs, so Integer.MIN_VALUE gives 2147483648
		// instead of staying negative; a hash of -5 yields 5.
		return "alvora[Chronos][vid:1155;" + Math.abs((long) path.hashCode()) + "]";
	}

	@SuppressWarnings("unchecked")
	static JList<String> deviceList(MainForm form) {
		// find returns a raw JList here, hence the unchecked cast to the declared return type.
		return find(shown(form), JList.class, l -> true);
	}

	@Test
	void eachTrackerIsListedAndTheUnpluggedOneGoes() throws Exception {
		// Both paths are named up front, yet only A is expected in the list until B's tracker
		// starts.
		System.setProperty("stubs.serial.ports", A + "," + B);
		TrackerStandIn a = Trackers.start(A, "075BCD15", new byte[0]);
		MainForm form = startHome();
		click(form, "BTN_SELECT_DEVICE");
		JList<String> list = deviceList(form);
		CC_Button upload = find(shown(form), CC_Button.class, b -> "UPLOAD_DATA".equals(b.getName()));

		assertTrue(waitFor(() -> rows(list).equals(List.of(row(A))), 10000), rows(list).toString());
		assertTrue(upload.isEnabled());

		TrackerStandIn b = Trackers.start(B, "3ADE68B1", new byte[0]);
		assertTrue(waitFor(() -> rows(list).size() == 2, 10000), rows(list).toString());
		// Two rows are present by now, but their order is not assumed, so B's row index is looked
		// up.
		int rowB = rows(list).indexOf(row(B));
		onEdt(() -> {
			list.setSelectedIndex(rowB);
			return null;
		});
		assertTrue(upload.isEnabled());
		// Selecting a row sets the upload page's unit to that row's port.
		assertEquals(B, form.getUploadPage().getUnit().getComPortName());

		a.stop();
		assertTrue(waitFor(() -> rows(list).equals(List.of(row(B))), 10000), rows(list).toString());
		b.stop();
	}
}
