/*
 * Stand-in for the GPS tracker (a device, not rebuilt): socat makes a pty whose path the tool opens
 * as the tracker's serial port, and this answers the tracker's serial commands on the other side.
 * Stopping it removes the path, as unplugging a tracker does.
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Usage: TrackerStandIn PATH SERIAL_HEX FIRMWARE LOG_FILE KEY
 */
public class TrackerStandIn {

	/** How long a command's data may pause before the command fails, in ms. */
	private static final long DATA_WAIT = 5000;
	private static final int EOF = -1;

	private final String path;
	private final String serial;
	private final String firmware;
	private final byte[] key;
	private volatile byte[] log;
	private volatile String date;
	private volatile int agpsBytes;

	private final BlockingQueue<Integer> received = new LinkedBlockingQueue<>();
	private Process socat;
	private InputStream slaveHolder;
	private OutputStream toTool;

	public TrackerStandIn(String path, String serial, String firmware, byte[] log, byte[] key) {
		this.path = path;
		this.serial = serial;
		this.firmware = firmware;
		this.log = log;
		this.key = key;
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 5) {
			System.err.println("Usage: TrackerStandIn PATH SERIAL_HEX FIRMWARE LOG_FILE KEY");
			System.exit(2);
		}
		TrackerStandIn tracker = new TrackerStandIn(args[0], args[1], args[2], Files.readAllBytes(Paths.get(args[3])),
				args[4].getBytes(StandardCharsets.UTF_8));
		Runtime.getRuntime().addShutdownHook(new Thread(tracker::stop));
		tracker.start().join();
	}

	/** Makes the pty and answers on it; the thread returned ends when the pty closes. */
	public Thread start() throws IOException, InterruptedException {
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + path, "STDIO").redirectError(Redirect.INHERIT).start();
		for (int i = 0; i < 100 && !Files.exists(Paths.get(path)); i++) {
			Thread.sleep(50);
		}
		// socat ends when the last holder of the tool's side closes it: hold it open until stop.
		slaveHolder = new FileInputStream(path);
		toTool = socat.getOutputStream();
		Thread reader = new Thread(this::readFromTool, "tracker-reader " + path);
		reader.setDaemon(true);
		reader.start();
		Thread answerer = new Thread(this::answer, "tracker " + path);
		answerer.start();
		System.out.println("[tracker " + path + "] ready, serial " + serial + ", firmware " + firmware + ", log "
				+ log.length + " bytes");
		return answerer;
	}

	/** Unplugs the tracker: its path goes. */
	public void stop() {
		try {
			if (slaveHolder != null) {
				slaveHolder.close();
			}
			if (socat != null) {
				socat.destroy();
				socat.waitFor(5, TimeUnit.SECONDS);
			}
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	public byte[] getLog() {
		return log;
	}

	public String getDate() {
		return date;
	}

	public int getAgpsBytes() {
		return agpsBytes;
	}

	private void readFromTool() {
		try (InputStream in = socat.getInputStream()) {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				for (int i = 0; i < count; i++) {
					received.add(buffer[i] & 0xFF);
				}
			}
		} catch (IOException e) {
			// the pty is gone
		}
		received.add(EOF);
	}

	private void answer() {
		try {
			String line;
			while ((line = readLine()) != null) {
				if (!line.isEmpty()) {
					System.out.println("[tracker " + path + "] " + handle(line));
				}
			}
		} catch (IOException | InterruptedException | GeneralSecurityException e) {
			e.printStackTrace();
		}
	}

	/** Answers one command line; returns what it did. */
	private String handle(String line) throws IOException, InterruptedException, GeneralSecurityException {
		String[] words = line.split(" ", 2);
		switch (words[0]) {
		case "SN":
			send(serial + "\n");
			return "SN -> " + serial;
		case "VERSION":
			send("VERSION " + firmware + "\n");
			return "VERSION -> " + firmware;
		case "DUMP":
			byte[] dump = log;
			send(dump.length + "\n");
			write(dump);
			return "DUMP -> " + dump.length + " bytes";
		case "HMAC":
			byte[] hmac = hmac();
			write(hmac);
			return "HMAC -> " + hex(hmac);
		case "ERASE":
			byte[] given = readBytes(32);
			String text = new String(given, StandardCharsets.US_ASCII);
			if (text.matches("[0-9A-Fa-f]{32}")) {
				// the first half of the HMAC's hex text: the rest follows
				text += new String(readBytes(32), StandardCharsets.US_ASCII);
				given = text.matches("[0-9A-Fa-f]{64}") ? HexFormat.of().parseHex(text) : text.getBytes(StandardCharsets.US_ASCII);
			}
			boolean erased = Arrays.equals(given, hmac());
			if (erased) {
				log = new byte[0];
			}
			send(erased ? "ERASE OK\n" : "ERASE FAILURE\n");
			return "ERASE " + hex(given) + " -> " + (erased ? "OK, log emptied" : "FAILURE");
		case "AGPS":
			int expected = Integer.parseInt(words.length > 1 ? words[1].trim() : "-1");
			byte[] agps = readBytes(expected);
			agpsBytes = agps.length;
			boolean complete = expected >= 0 && agps.length == expected;
			send(complete ? "AGPS OK\n" : "AGPS FAILURE\n");
			return "AGPS " + expected + " -> " + (complete ? "OK" : "FAILURE") + ", got " + agps.length + " bytes";
		case "SETDATE":
			SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd HH mm ss");
			format.setLenient(false);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			String dateText = words.length > 1 ? words[1].trim() : "";
			try {
				date = format.format(format.parse(dateText));
				send("SETDATE OK\n");
				return "SETDATE " + date + " (UTC) -> OK";
			} catch (ParseException e) {
				send("SETDATE FAILURE\n");
				return "SETDATE " + dateText + " -> FAILURE";
			}
		default:
			return "unknown command " + line;
		}
	}

	/** The next line, without its LF and the padding around it; null when the pty closed. */
	private String readLine() throws InterruptedException {
		StringBuilder line = new StringBuilder();
		int b;
		while ((b = received.take()) != '\n') {
			if (b == EOF) {
				return null;
			}
			line.append((char) b);
		}
		return line.toString().replace("\0", "").trim();
	}

	/** Up to count bytes; fewer when the tool pauses longer than DATA_WAIT. */
	private byte[] readBytes(int count) throws InterruptedException {
		byte[] data = new byte[Math.max(count, 0)];
		for (int i = 0; i < data.length; i++) {
			Integer b = received.poll(DATA_WAIT, TimeUnit.MILLISECONDS);
			if (b == null || b == EOF) {
				return Arrays.copyOf(data, i);
			}
			data[i] = (byte) (int) b;
		}
		return data;
	}

	private byte[] hmac() throws GeneralSecurityException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(log);
	}

	private void send(String text) throws IOException {
		write(text.getBytes(StandardCharsets.US_ASCII));
	}

	private synchronized void write(byte[] data) throws IOException {
		toTool.write(data);
		toTool.flush();
	}

	private static String hex(byte[] data) {
		return HexFormat.of().withUpperCase().formatHex(data);
	}
}
