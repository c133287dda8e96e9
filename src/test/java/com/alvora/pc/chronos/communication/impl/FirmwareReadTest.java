package com.alvora.pc.chronos.communication.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvora.pc.chronos.Trackers;
import com.alvora.pc.chronos.communication.IWaitable;
import com.alvora.pc.chronos.communication.frame.GetFirmwareNumberResponseFrame;
import com.alvora.pc.chronos.datamanager.SerialCOMDataManagement;
import com.alvora.pc.chronos.datamanager.SystemCommunication;
import com.alvora.pc.chronos.model.GPSTrackerUnit;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import standin.TrackerStandIn;

class FirmwareReadTest {

	@Test
	void aDetectedTrackerGivesItsFirmware() throws Exception {
		String path = Trackers.path("firmware");
		System.setProperty("stubs.serial.ports", path);
		TrackerStandIn tracker = Trackers.start(path, "075BCD15", new byte[0]);
		GPSTrackerUnit unit = SerialCOMDataManagement.get().getAllGPSTrackerUnits().stream()
				.filter(u -> path.equals(u.getComPortName())).findFirst().get();

		CompletableFuture<String> firmware = new CompletableFuture<>();
		SystemCommunication.get().getGPSTrackerCommunication().readFirmWareNumber(unit,
				new IWaitable<GetFirmwareNumberResponseFrame>() {
					@Override
					public void done(GetFirmwareNumberResponseFrame frame) {
						firmware.complete(frame.getFirmwareNumber());
					}

					@Override
					public void interrup(GetFirmwareNumberResponseFrame frame) {
						firmware.complete(null);
					}
				});
		assertEquals(Trackers.FIRMWARE, firmware.get(5, TimeUnit.SECONDS));
		tracker.stop();
	}
}
