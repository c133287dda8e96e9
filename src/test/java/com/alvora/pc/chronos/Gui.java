/*
 * Helpers for Swing tests. onEdt runs a call on the event thread and hands its result or exception
 * back to the caller, find walks a component tree, waitFor polls a condition, and rows reads a
 * list model through onEdt.
 */
package com.alvora.pc.chronos;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/** Test helpers: run on the Swing thread, find components, wait for a state. */
public final class Gui {

	private Gui() {
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		// invokeAndWait blocks until the call ends, and the AtomicReferences carry the result and
		// any checked exception out of the Runnable. invokeAndWait throws an Error when called
		// from the event thread itself, so onEdt is for test threads only.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** The first component of that type, depth first, that matches. */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
		for (Component child : root.getComponents()) {
			// A matching component is returned before its children are searched, so an outer match
			// wins over a nested one. A component that does not match but is a container is
			// searched in turn.
			if (type.isInstance(child) && match.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, match);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when nothing matches, including when the root has no children.
		return null;
	}

	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		// Checks every 100 ms; a zero or negative timeout skips the loop entirely.
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(100);
		}
		// One last check after the deadline, so a condition that became true during the final
		// sleep still counts.
		return condition.getAsBoolean();
	}

	/** The rows of a list, read on the Swing thread. */
	public static List<String> rows(JList<String> list) {
		try {
			return onEdt(() -> {
				ListModel<String> model = list.getModel();
				List<String> rows = new ArrayList<>();
				for (int i = 0; i < model.getSize(); i++) {
					rows.add(model.getElementAt(i));
				}
				return rows;
			});
		} catch (Exception e) {
			// Rewrapped as unchecked so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
