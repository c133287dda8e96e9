/*
 * Starts a TrackerStandIn on a test path, lists that path in the stubs.serial.ports system
 * property, and picks the unit with that port name from SerialCOMDataManagement's detected list.
 * The tests then send commands through the IGPSTrackerCommunication that SystemCommunication hands
 * out, and wait up to five seconds for each answer. Answers arrive as IWaitable callbacks, which
 * waitable turns into CompletableFuture results.
 */
package com.alvora.pc.chronos.communication.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvora.pc.chronos.Trackers;
import com.alvora.pc.chronos.communication.IGPSTrackerCommunication;
import com.alvora.pc.chronos.communication.IWaitable;
import com.alvora.pc.chronos.communication.frame.GetFirmwareNumberResponseFrame;
import com.alvora.pc.chronos.communication.frame.SetGPSDatetimeResponseFrame;
import com.alvora.pc.chronos.datamanager.SerialCOMDataManagement;
import com.alvora.pc.chronos.datamanager.SystemCommunication;
import com.alvora.pc.chronos.model.GPSTrackerUnit;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.TrackerStandIn;

/** Commands to a detected tracker through the communication the tool hands out. */
class GPSTrackerCommunicationTest {

	static final String PATH = Trackers.path("commands");
	static TrackerStandIn tracker;
	static GPSTrackerUnit unit;
	static final IGPSTrackerCommunication gpsComm = SystemCommunication.get().getGPSTrackerCommunication();

	@BeforeAll
	static void plugTracker() throws Exception {
		// Set before getAllGPSTrackerUnits is called below.
		System.setProperty("stubs.serial.ports", PATH);
		// The tracker is started with an empty log, since these tests read no log data.
		tracker = Trackers.start(PATH, "075BCD15", new byte[0]);
		// Optional.get throws NoSuchElementException when no detected unit has this port name,
		// which fails setup for the whole class.
		unit = SerialCOMDataManagement.get().getAllGPSTrackerUnits().stream()
				.filter(u -> PATH.equals(u.getComPortName())).findFirst().get();
	}

	@AfterAll
	static void unplugTracker() {
		tracker.stop();
	}

	/** A waitable whose answer is the frame's value, or null when interrupted. */
	static <F> IWaitable<F> waitable(CompletableFuture<String> answer, Function<F, String> value) {
		return new IWaitable<F>() {
			@Override
			public void done(F frame) {
				// The future is completed with the value that the given function reads from the
				// answer frame.
				answer.complete(value.apply(frame));
			}

			@Override
			public void interrup(F frame) {
				// Completing with null on interrupt makes the assertion fail at once and show
				// null, instead of waiting for the timeout.
				answer.complete(null);
			}
		};
	}

	@Test
	void theFirmwareIsRead() throws Exception {
		CompletableFuture<String> firmware = new CompletableFuture<>();
		gpsComm.readFirmWareNumber(unit, waitable(firmware, GetFirmwareNumberResponseFrame::getFirmwareNumber));
		// The timed get throws TimeoutException if neither callback fires within five seconds.
		assertEquals(Trackers.FIRMWARE, firmware.get(5, TimeUnit.SECONDS));
	}

	@Test
	void aGivenDateIsSet() throws Exception {
		CompletableFuture<String> result = new CompletableFuture<>();
		gpsComm.sendUTCDate(unit, "2030 01 02 03 04 05", waitable(result, SetGPSDatetimeResponseFrame::getResult));
		assertEquals("SETDATE OK", result.get(5, TimeUnit.SECONDS));
		// Also checks the tracker side: it received the date text exactly as it was sent.
		assertEquals("2030 01 02 03 04 05", tracker.getDate());
	}
}
