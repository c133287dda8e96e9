/*
 * Checks that notifying the device listeners still finishes when a listener is added in the middle
 * of a notification. The first listener, when it runs on the test's notifier thread, signals the
 * test and then blocks until the test thread has added a second listener. The notification must
 * then complete without error within five seconds.
 */
package com.alvora.pc.chronos.datamanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/** The device polling that the pages listen to. */
class SerialCOMDataManagementTest {

	@Test
	void aListenerAddedWhileTheListenersAreNotifiedLeavesTheNotificationWhole() throws Exception {
		SerialCOMDataManagement manage = SerialCOMDataManagement.get();
		AtomicReference<Thread> notifier = new AtomicReference<>();
		CountDownLatch notifying = new CountDownLatch(1);
		CountDownLatch added = new CountDownLatch(1);
		manage.addListener(list -> {
			// The listener may also be called from other threads; only the test's notifier thread
			// blocks here.
			if (Thread.currentThread() == notifier.get()) {
				notifying.countDown();
				try {
					// Waits at most five seconds, so a notification can never block forever here.
					added.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return true;
		});

		CompletableFuture<Void> notified = CompletableFuture.runAsync(() -> {
			notifier.set(Thread.currentThread());
			manage.notifyDeviceChangedListener();
		});
		assertTrue(notifying.await(5, TimeUnit.SECONDS));
		manage.addListener(list -> true);
		added.countDown();
		// Throws ExecutionException if the notification failed, or TimeoutException if it did not
		// finish in time.
		notified.get(5, TimeUnit.SECONDS);
	}
}
