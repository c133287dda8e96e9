/*
 * Starts TrackerStandIn instances that share one firmware text and key. Their device paths include
 * this JVM's process id, so test runs in separate processes never use the same path.
 */
package com.alvora.pc.chronos;

import java.nio.charset.StandardCharsets;

import standin.TrackerStandIn;

/** Test helpers: tracker stand-ins on pty paths of this test run. */
public final class Trackers {

	/**
	 * Tests compare the firmware version read back from a tracker against this value.
	 */
	public static final String FIRMWARE = "1.0.3";
	public static final byte[] KEY = "secret".getBytes(StandardCharsets.UTF_8);

	private Trackers() {
	}

	public static String path(String name) {
		return "/tmp/chronos-test-" + ProcessHandle.current().pid() + "-" + name;
	}

	public static TrackerStandIn start(String path, String serialHex, byte[] log) throws Exception {
		TrackerStandIn tracker = new TrackerStandIn(path, serialHex, FIRMWARE, log, KEY);
		tracker.start();
		return tracker;
	}
}
