/*
 * Checks that the LogManager logger's lines, read back from FileLogger's file, match
 * ConsoleLogger's format, and that an exception's trace starts right under its message. Timestamps
 * are replaced by empty brackets before comparing. A nanosecond tag tells this run's lines apart
 * from older lines in the appended file.
 */
package com.alvora.chronos.logger.external;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;

class LoggingTest {

	static String withoutTime(String line) {
		// For example, "[WARN][<date> <time> CET] x" becomes "[WARN][] x". Lines without this
		// prefix, such as stack trace lines, pass through unchanged.
		return line.replaceFirst("^\\[(\\w+)\\]\\[\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}:\\d{2} [^\\]]+\\]", "[$1][]");
	}

	@Test
	void loggedLinesLandInTheFileInTheConsoleFormat() throws Exception {
		String tag = "line " + System.nanoTime();
		LogManager.GET().getLogger().info(tag);
		LogManager.GET().getLogger().error(tag, new IllegalStateException("cause"));

		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			new ConsoleLogger().info(tag);
		} finally {
			System.setOut(console);
		}

		assertEquals("[INFO][] " + tag, withoutTime(printed.toString().trim()));
		List<String> lines = Files.readAllLines(Paths.get(FileLogger.LOG_FILE_NAME)).stream().map(LoggingTest::withoutTime).toList();
		assertTrue(lines.contains("[INFO][] " + tag), lines.toString());
		int error = lines.indexOf("[ERROR][] " + tag);
		assertTrue(error >= 0, lines.toString());
		// The trace's first line, the exception's toString, must directly follow the message;
		// FileLogger writes both inside one synchronized call.
		assertEquals("java.lang.IllegalStateException: cause", lines.get(error + 1));
	}
}
