/*
 * Stand-in for the SerialPundit library (com.serialpundit, not served by any registry): the
 * members that the tool calls, handed on to jSerialComm, which also opens a pty path.
 */
package com.serialpundit.serial;

import com.fazecast.jSerialComm.SerialPort;
import com.serialpundit.core.SerialComException;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Opens serial ports by name and reads and writes them through the handle it gives.
 */
public class SerialComManager {

	public enum DATABITS {
		DB_8(8);
		final int value;
		DATABITS(int value) { this.value = value; }
	}

	public enum STOPBITS {
		SB_1(SerialPort.ONE_STOP_BIT);
		final int value;
		STOPBITS(int value) { this.value = value; }
	}

	public enum PARITY {
		P_NONE(SerialPort.NO_PARITY);
		final int value;
		PARITY(int value) { this.value = value; }
	}

	public enum BAUDRATE {
		B115200(115200);
		final int value;
		BAUDRATE(int value) { this.value = value; }
	}

	public enum FLOWCONTROL {
		NONE(SerialPort.FLOW_CONTROL_DISABLED);
		final int value;
		FLOWCONTROL(int value) { this.value = value; }
	}

	/** How long a read waits for the first byte, in ms. */
	private static final int READ_WAIT = 100;

	private static final AtomicLong nextHandle = new AtomicLong(1);
	private static final Map<Long, SerialPort> ports = new ConcurrentHashMap<>();

	/** @return a handle above zero */
	public long openComPort(String portName, boolean enableRead, boolean enableWrite, boolean exclusiveOwnerShip)
			throws SerialComException {
		SerialPort port = SerialPort.getCommPort(portName);
		if (!port.openPort()) {
			throw new SerialComException("Cannot open " + portName + " (error " + port.getLastErrorCode() + ")");
		}
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, READ_WAIT, 0);
		long handle = nextHandle.getAndIncrement();
		ports.put(handle, port);
		return handle;
	}

	public boolean clearPortIOBuffers(long handle, boolean clearRxPort, boolean clearTxPort) throws SerialComException {
		return port(handle).flushIOBuffers();
	}

	public boolean configureComPortData(long handle, DATABITS dataBits, STOPBITS stopBits, PARITY parity,
			BAUDRATE baudRate, int customBaud) throws SerialComException {
		return port(handle).setComPortParameters(baudRate.value, dataBits.value, stopBits.value, parity.value);
	}

	public boolean configureComPortControl(long handle, FLOWCONTROL flowControl, char xon, char xoff,
			boolean parityFramingError, boolean overFlowError) throws SerialComException {
		return port(handle).setFlowControl(flowControl.value);
	}

	/**
	 * @return the bytes that arrived, or null when none arrived within a short wait
	 */
	public byte[] readBytes(long handle, int byteCount) throws SerialComException {
		if (!ports.containsKey(handle)) {
			// A handle that is not open fails too: wait as a read would first.
			sleep();
		}
		SerialPort port = port(handle);
		byte[] buffer = new byte[byteCount];
		int count = port.readBytes(buffer, byteCount);
		if (count < 0) {
			// A port that is gone fails at once: wait as a read would, so a reader loop does not spin.
			sleep();
			throw new SerialComException("Cannot read " + port.getSystemPortPath() + " (error " + port.getLastErrorCode() + ")");
		}
		return count == 0 ? null : Arrays.copyOf(buffer, count);
	}

	/** @return the number of bytes written */
	public int writeBytes(long handle, byte[] buffer, int delay) throws SerialComException {
		SerialPort port = port(handle);
		int count = port.writeBytes(buffer, buffer.length);
		if (count < 0) {
			throw new SerialComException("Cannot write " + port.getSystemPortPath() + " (error " + port.getLastErrorCode() + ")");
		}
		return count;
	}

	public boolean closeComPort(long handle) throws SerialComException {
		SerialPort port = ports.remove(handle);
		if (port == null) {
			throw new SerialComException("No port is open with handle " + handle);
		}
		return port.closePort();
	}

	private SerialPort port(long handle) throws SerialComException {
		SerialPort port = ports.get(handle);
		if (port == null) {
			throw new SerialComException("No port is open with handle " + handle);
		}
		return port;
	}

	private static void sleep() {
		try {
			Thread.sleep(READ_WAIT);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
