/*
 * Drives a GPS tracker over a serial COM port: the constructor opens and configures the port, then
 * starts a background thread that polls it and feeds every received chunk to a ChronosFrameParser.
 * Each send call builds the request frame for a command, arms the parser with the response frame
 * it should expect, stores the caller's IWaitable and writes the bytes. frameReceived, registered
 * with the parser as its return target, decodes a response and reports it through done on the
 * stored IWaitable, while failures report through interrup(null). The expected frame and the
 * waiter are shared fields, so a send issued before the previous answer arrives replaces both.
 */
package com.alvora.pc.chronos.communication.impl;

import com.alvora.chronos.logger.external.ILogger;
import com.alvora.chronos.logger.external.LogManager;
import com.alvora.pc.chronos.communication.ISerialCOMCommunication;
import com.alvora.pc.chronos.communication.IWaitable;
import com.alvora.pc.chronos.communication.constants.FrameConstants;
import com.alvora.pc.chronos.communication.frame.ChronosFrame;
import com.alvora.pc.chronos.communication.frame.ChronosFrameParser;
import com.alvora.pc.chronos.communication.frame.ChronosNode;
import com.alvora.pc.chronos.communication.frame.GetFirmwareNumberRequestFrame;
import com.alvora.pc.chronos.communication.frame.GetFirmwareNumberResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetGPSDataRequestFrame;
import com.alvora.pc.chronos.communication.frame.GetGPSDataResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetHMACSignatureRequestFrame;
import com.alvora.pc.chronos.communication.frame.GetHMACSignatureResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetSerialNumberRequestFrame;
import com.alvora.pc.chronos.communication.frame.GetSerialNumberResponseFrame;
import com.alvora.pc.chronos.communication.frame.SendEraseCommandFrame;
import com.alvora.pc.chronos.communication.frame.SendEraseResponseFrame;
import com.alvora.pc.chronos.communication.frame.SetAGPSCommandRequestFrame;
import com.alvora.pc.chronos.communication.frame.SetAGPSDataFrame;
import com.alvora.pc.chronos.communication.frame.SetAGPSDataResponseFrame;
import com.alvora.pc.chronos.communication.frame.SetGPSDatetimeRequestFrame;
import com.alvora.pc.chronos.communication.frame.SetGPSDatetimeResponseFrame;
import com.alvora.pc.chronos.constant.SystemConstants;
import com.alvora.pc.chronos.internal.AppConfiguration;
import com.alvora.pc.chronos.model.GPSTrackerUnit;
import com.alvora.pc.chronos.utils.Utils;
import com.serialpundit.core.SerialComException;
import com.serialpundit.serial.SerialComManager;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class SerialCOMCommunication extends Thread implements ISerialCOMCommunication, ChronosNode, FrameConstants, SystemConstants {
	private SerialComManager scm;
	private static ILogger logger = LogManager.GET().getLogger();
	private static final AppConfiguration config = AppConfiguration.get();
	private ChronosFrameParser parser;
	/**
	 * Waiter for the current request; every send overwrites it, and frameReceived reports to
	 * whichever was stored last.
	 */
	private IWaitable dataReceived;
	private volatile Thread threadListenComPort;
	private volatile boolean isListenPort = false;
	/**
	 * Milliseconds the listener thread sleeps once its polling loop has ended.
	 */
	private final static int WAITING_TIME_OUT = 1000;
	private final static int NB_READ_BYTES = 2048;
	/**
	 * Stays -1 when openCOMPort fails at the open step; the send methods then write nothing and
	 * interrupt the waiter.
	 */
	private volatile long glb_comPortHandle = -1;
	private volatile String glb_comPortName;
	/**
	 * Static, so it is shared by every instance; while true, the chunked loop in writeBytesToCOM
	 * sends no further frames.
	 */
	public static boolean isWritingError = false;

	/**
	 * If the SerialComManager cannot be created, scm stays null, openCOMPort catches the resulting
	 * failure and the handle remains -1. The parser is built and given this object as its return
	 * target before run, so the listener always has a parser to feed. run is called directly, so
	 * it executes on the constructing thread, which only starts the listener thread and returns.
	 */
	public SerialCOMCommunication(String comPortName) {
		try {
			this.scm = new SerialComManager();
		} catch (Exception e) {
			logger.error("Cannot initialize Serial Com to USB Library!", e);
		}

		this.glb_comPortName = comPortName;
		this.glb_comPortHandle = this.openCOMPort(comPortName);
		this.parser = new ChronosFrameParser(null);
		this.parser.setChronosReturnFrame(this);
		this.run();
	}

	@Override
	public void run() {
		// This Thread has no Runnable target, so the superclass run does nothing here.
		super.run();
		this.isListenPort = true;
		this.threadListenComPort = new Thread(new Runnable() {

			@Override
			public void run() {
				// Polls until stopListenToComPort clears isListenPort; each read asks for at most
				// NB_READ_BYTES bytes, and reads that return null or nothing are skipped. Serial
				// errors are logged and polling continues.
				while (isListenPort) {
					try {
						byte[] data = scm.readBytes(glb_comPortHandle, NB_READ_BYTES);
						if ((data != null) && (data.length > 0)) {
							try {
								// The parser is given the number of bytes that arrived.
								parser.bytesReceived(data, data.length);
							} catch (Exception e) {
								logger.error("[Receiving Problem]Error when receiving data from GPS Tracker at COM port: "
										+ glb_comPortName + "!", e);
							}
						}
					} catch (SerialComException e) {
						logger.error("[Serial Problem]Error when receiving data from GPS Tracker!", e);
					}
				}
				threadSleep(WAITING_TIME_OUT);
			}
		});
		this.threadListenComPort.start();
	}

	/**
	 * Only the first call closes the port, because it nulls the thread reference; later calls only
	 * clear the flag that ends the listener loop.
	 */
	public void stopListenToComPort() {

		if (threadListenComPort != null) {
			this.threadListenComPort = null;
			this.closeComPort(this.glb_comPortHandle);
		}
		this.isListenPort = false;
	}

	@Override
	public boolean send(String command, byte[] data, GPSTrackerUnit unit, IWaitable dataReceived) {

		return this.send(glb_comPortHandle, command, data, unit, dataReceived);
	}

	@Override
	public boolean send(long portHandle, final String command, byte[] data, final GPSTrackerUnit unit, IWaitable dataReceived) {
		boolean result = false;
		byte[] commandData = null;
		this.dataReceived = dataReceived;
		long delayTime = 0;

		// Returns before the parser is touched, so a rejected unit leaves the previously armed
		// response frame in place.
		if (!unit.isAvailable()) {
			logger.error(String.format("Cannot get vendor and productid when sending [command:%s] to [device:%s]!", command, unit.getName()));
			dataReceived.interrup(null);
			return false;
		}

		switch (command) {
		case CMD_GPS_TRACKER_WRITE_AGPS_DATA:
			SetAGPSCommandRequestFrame comd = new SetAGPSCommandRequestFrame();
			SetAGPSDataFrame agpsFrame = new SetAGPSDataFrame();
			SetAGPSDataResponseFrame resFrame = new SetAGPSDataResponseFrame();
			// Arming the parser before writing means a reply arriving during the write is matched
			// against the right frame type.
			parser.setChronosFrame(resFrame);
			comd.setCommand(command);
			comd.setDataLen(data.length);
			agpsFrame.setGpsData(data);

			commandData = comd.toByteBuffer().array();
			data = agpsFrame.toByteBuffer().array();
			delayTime = config.getInt(SYSTEM_SERIAL_AGPS_DELAY_KEY, SYSTEM_SERIAL_AGPS_DELAY_VALUE);
			break;
		case CMD_GPS_TRACKER_SEND_ERASE_REQUEST:
			SendEraseCommandFrame requestFrame = new SendEraseCommandFrame();
			SendEraseResponseFrame eraseRespFrame = new SendEraseResponseFrame();
			parser.setChronosFrame(eraseRespFrame);
			// Erase replies are parsed as ASCII text.
			parser.setASCIIReturn(true);
			requestFrame.setCommand(command);
			commandData = requestFrame.toByteBuffer().array();
			delayTime = config.getLong(SYSTEM_SERIAL_ERASE_DELAY_KEY, SYSTEM_SERIAL_ERASE_DELAY_VALUE);
			break;
		default:
			logger.error(String.format("[USB][Send command] The [commnand:%s] is not matched with any predefined command! Cannot send!", command));
			break;
		}

		try {
			// A handle of zero or less skips both writes and interrupts the waiter. The returned
			// result is that of the second write, since the first assignment is overwritten.
			if (portHandle > 0) {
				logger.info(String.format("[COM][Send] Preparing to send [command:%s] to %s!", command, glb_comPortName));
				// First send command data
				result = this.writeBytesToCOM(command, portHandle, commandData, 0, glb_comPortName);
				// Blocks the calling thread for the configured delay between the command frame and
				// the payload.
				this.sleep(delayTime);

				// Then send data
				result = this.writeBytesToCOM(command, portHandle, data, 0, glb_comPortName);
			} else {
				dataReceived.interrup(null);
			}
		} catch (Exception e) {
			logger.error(String.format("[Sending Problem] Error when sending data to COM port [name:%s]", this.glb_comPortName), e);
			dataReceived.interrup(null);
		}

		return result;
	}

	@Override
	public boolean send(String command, GPSTrackerUnit unit, IWaitable dataReceived) {

		return this.send(this.glb_comPortHandle, command, unit, dataReceived);
	}

	@Override
	public boolean send(long portHandle, final String command, final GPSTrackerUnit unit, IWaitable dataReceived) {
		boolean result = false;
		this.dataReceived = dataReceived;

		if (!unit.isAvailable()) {
			logger.error(String.format("Cannot get vendorID and productID when sending [command:%s] to [device:%s]!", command, unit.getName()));
			dataReceived.interrup(null);
			return false;
		}

		byte[] data;
		switch (command) {
		case CMD_GPS_TRACKER_READ_GPS_DATA:
			GetGPSDataRequestFrame requestFrame = new GetGPSDataRequestFrame();
			GetGPSDataResponseFrame respFrame = new GetGPSDataResponseFrame();
			this.parser.setChronosFrame(respFrame);
			requestFrame.setCommand(command);
			data = requestFrame.toByteBuffer().array();
			break;
		case CMD_GPS_TRACKER_READ_FIRMWARE_NUMBER:
			GetFirmwareNumberRequestFrame versionRequestFrame = new GetFirmwareNumberRequestFrame();
			GetFirmwareNumberResponseFrame versionRespFrame = new GetFirmwareNumberResponseFrame();
			this.parser.setChronosFrame(versionRespFrame);
			this.parser.setASCIIReturn(true);
			versionRequestFrame.setCommand(command);
			data = versionRequestFrame.toByteBuffer().array();
			break;
		case CMD_GPS_TRACKER_WRITE_DATE_UTC:
			SetGPSDatetimeRequestFrame sendFrame = new SetGPSDatetimeRequestFrame();
			SetGPSDatetimeResponseFrame resFrame = new SetGPSDatetimeResponseFrame();
			this.parser.setChronosFrame(resFrame);
			this.parser.setASCIIReturn(true);
			// The date is sent as UTC text in the pattern "yyyy MM dd HH mm ss": the unit's date
			// when one is given, else the moment of sending.
			String utcFormat = unit.getDate() != null ? unit.getDate() : Utils.getUTCTime(new Date(), REQ_SEND_CONFIG_DATE_UTC_FORMAT);
			sendFrame.setCommand(command);
			sendFrame.setDatetime(utcFormat);
			data = sendFrame.toByteBuffer().array();
			break;
		case CMD_GPS_TRACKER_READ_SERIAL_NUMBER:
			GetSerialNumberRequestFrame reqFrame = new GetSerialNumberRequestFrame();
			GetSerialNumberResponseFrame snRespFrame = new GetSerialNumberResponseFrame();
			this.parser.setChronosFrame(snRespFrame);
			this.parser.setASCIIReturn(true);
			reqFrame.setCommand(command);
			data = reqFrame.toByteBuffer().array();
			break;
		case CMD_GPS_TRACKER_READ_HMAC_ADDRESS:
			GetHMACSignatureRequestFrame hmacReqFrame = new GetHMACSignatureRequestFrame();
			GetHMACSignatureResponseFrame hmacRespFrame = new GetHMACSignatureResponseFrame();
			this.parser.setChronosFrame(hmacRespFrame);
			// The HMAC reply is parsed against a fixed data size rather than as ASCII text.
			this.parser.setFrameDataSize(RESP_GET_HMAC_SIGNNATURE_FRAME_SIZE);
			hmacReqFrame.setCommand(command);
			data = hmacReqFrame.toByteBuffer().array();
			break;
		default:
			logger.error(String.format("[USB][Send command] The [commnand:%s] is not matched with any predefined command! Cannot send command!", command));
			dataReceived.interrup(null);
			return false;
		}

		try {
			// Check Port
			if (portHandle < 0) {
				logger.error(String.format("[USB][Send command] Cannot send [command:%s]! [Port handle:%d] is smaller than zero!", command, portHandle));
				dataReceived.interrup(null);
			} else {
				logger.info(String.format("[COM][Send] Preparing to send [command:%s] to %s!", command, glb_comPortName));
				result = this.writeBytesToCOM(command, portHandle, data, 0, glb_comPortName);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			dataReceived.interrup(null);
		}

		return result;
	}

	/**
	 * An InterruptedException is logged and swallowed, so the method returns early without
	 * rethrowing.
	 */
	private void threadSleep(long milisecond) {
		try {
			Thread.sleep(milisecond);
		} catch (Exception e) {
			logger.error("[ERROR] Problem when using sleep method!", e);
		}
	}

	/**
	 * Configures 8 data bits, 1 stop bit, no parity, 115200 baud and no flow control, after
	 * clearing both I/O buffers. Only a failure in openComPort itself leaves -1; a failure in the
	 * later steps still returns the opened handle, because it was already assigned.
	 */
	public long openCOMPort(String comPortName) {
		long comPortHandle = -1;
		try {
			comPortHandle = this.scm.openComPort(comPortName, true, true, true);
			this.scm.clearPortIOBuffers(comPortHandle, true, true);
			this.scm.configureComPortData(comPortHandle, SerialComManager.DATABITS.DB_8, SerialComManager.STOPBITS.SB_1,
					SerialComManager.PARITY.P_NONE, SerialComManager.BAUDRATE.B115200, 0);
			this.scm.configureComPortControl(comPortHandle, SerialComManager.FLOWCONTROL.NONE, 'x', 'x', false, false);
		} catch (Exception e) {
			logger.error("[ERROR] Error happened when trying to opening the [COMPORT:" + comPortName + "]!", e);
		}
		return comPortHandle;
	}

	/**
	 * Writes data to the port, split into timed frames when it exceeds the configured frame limit.
	 * Returns true once the writes finish, false on a SerialComException.
	 */
	private boolean writeBytesToCOM(final String command, long portHandle, byte[] data, int delay, String comPortName) {
		int nbBytes = 0;
		boolean result = false;
		try {
			// A null data array throws here; this method catches only SerialComException, so the
			// exception reaches the caller's catch, which interrupts the waiter.
			int totalLength = data.length;
			final int FRAME_LIMIT_SIZE = config.getInt(SYSTEM_SERIAL_FRAME_LIMIT_KEY, SYSTEM_SERIAL_FRAME_LIMIT_VALUE);
			final long frameDelay = config.getLong(SYSTEM_SERIAL_AGPS_FRAME_DELAY_KEY, SYSTEM_SERIAL_AGPS_FRAME_DELAY_VALUE);
			// Chunking applies only when the payload exceeds a positive limit; otherwise the whole
			// array goes out in one call with the given delay.
			if (totalLength > FRAME_LIMIT_SIZE && FRAME_LIMIT_SIZE > 0) {
				// Split the data into frames of at most FRAME_LIMIT_SIZE bytes
				while (totalLength > 0 && !isWritingError) {
					byte[] eachFrame;
					// data is re-sliced after each frame, so it always holds the unsent remainder;
					// a payload that is an exact multiple of the limit ends through the else
					// branch when that remainder becomes empty.
					if (data.length < FRAME_LIMIT_SIZE) {
						eachFrame = Arrays.copyOfRange(data, 0, data.length);
						totalLength = 0;
					} else {
						eachFrame = Arrays.copyOfRange(data, 0, FRAME_LIMIT_SIZE);
						data = Arrays.copyOfRange(data, FRAME_LIMIT_SIZE, data.length);
						totalLength = data.length;
					}
					// Chunked frames are written with a delay argument of 0; the pause between
					// them comes from frameDelay instead.
					nbBytes = this.scm.writeBytes(portHandle, eachFrame, 0);
					logger.info(String.format("Continue to sent with [command: %s] to %s with [sent bytes:%d;actual sent bytes:%d]!", command, comPortName, eachFrame.length, nbBytes));
					// Pause between frames
					threadSleep(frameDelay);
				}
				result = true;
			} else {
				nbBytes = this.scm.writeBytes(portHandle, data, delay);
				logger.info(String.format("Sent [command: %s] to %s with [sent bytes:%d; actual sent bytes:%d]!", command, comPortName, data.length, nbBytes));
				result = true;
			}
		} catch (SerialComException e) {
			final String errorMsg = "[ERROR] When sending data with [command:" + command + "]";
			logger.error(errorMsg, e);
			result = false;
		}

		return result;
	}

	/**
	 * Clears the buffers, then attempts the close even when clearing failed; the returned value
	 * reflects only the close.
	 */
	private boolean closeComPort(long comportHandle) {

		boolean result = false;
		try {
			result = this.scm.clearPortIOBuffers(comportHandle, true, true);

			if (result) {
				logger.info("Clear COM port IO data at " + comportHandle + " !");
			} else {
				logger.error(String.format("[ERROR] Cannot clear IO data in [COM:%s]!", comportHandle));
			}
		} catch (SerialComException e) {
			logger.error(String.format("[ERROR] Cannot clear IO data in [COM:%s]!", comportHandle), e);
		}

		try {
			result = this.scm.closeComPort(comportHandle);

			if (result) {
				logger.info("Close COM port " + comportHandle + " !");
			} else {
				logger.error(String.format("[ERROR] Cannot close [COM:%s]!", comportHandle));
			}

		} catch (SerialComException e) {
			logger.error(String.format("[ERROR] Cannot close [COM:%s]!", comportHandle), e);
		}
		return result;
	}

	@Override
	public void frameReceived(ChronosFrame frame, byte data[]) throws IOException {
		if (frame instanceof GetSerialNumberResponseFrame) {
			GetSerialNumberResponseFrame respFrame = (GetSerialNumberResponseFrame) frame;
			respFrame.fromByteStream(data);
			dataReceived.done(respFrame);
		} else if (frame instanceof GetFirmwareNumberResponseFrame) {
			GetFirmwareNumberResponseFrame respFrame = (GetFirmwareNumberResponseFrame) frame;
			respFrame.fromByteStream(data);
			dataReceived.done(respFrame);
		} else if (frame instanceof GetHMACSignatureResponseFrame) {
			GetHMACSignatureResponseFrame respFrame = (GetHMACSignatureResponseFrame) frame;
			respFrame.fromByteStream(data);
			dataReceived.done(respFrame);
		} else if (frame instanceof GetGPSDataResponseFrame) {
			GetGPSDataResponseFrame respFrame = (GetGPSDataResponseFrame) frame;
			respFrame.fromByteStream(data);
			dataReceived.done(respFrame);
		} else if (frame instanceof SendEraseResponseFrame) {
			SendEraseResponseFrame respFrame = (SendEraseResponseFrame) frame;
			respFrame.fromByteStream(data);
			dataReceived.done(respFrame);
		} else if (frame instanceof SetAGPSDataResponseFrame) {
			SetAGPSDataResponseFrame respFrame = (SetAGPSDataResponseFrame) frame;
			respFrame.fromByteStream(data);
			dataReceived.done(respFrame);
		} else if (frame instanceof SetGPSDatetimeResponseFrame) {
			SetGPSDatetimeResponseFrame respFrame = (SetGPSDatetimeResponseFrame) frame;
			respFrame.fromByteStream(data);
			dataReceived.done(respFrame);
		} else {
			logger.error("[Serial][Received Data] Not a regconized frame type! " + frame.getClass().getName());
			dataReceived.interrup(null);
		}
	}

}
