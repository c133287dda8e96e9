/*
 * Routes each GPS tracker request to a serial channel for the unit's COM port, creating the
 * channel on first use and caching it by port name. The typed methods without a command argument
 * pass a fixed command constant to the overloads that take one. Those overloads look up the
 * channel and call its send, or log an error and return false when no channel is available. The
 * single instance, reached through get(), registers an unplug listener that removes and stops a
 * port's channel. stopListeningAllDeviceCOMPorts stops every cached channel but leaves them in the
 * map.
 */
package com.alvora.pc.chronos.communication.impl;

import com.alvora.chronos.logger.external.ILogger;
import com.alvora.chronos.logger.external.LogManager;
import com.alvora.pc.chronos.communication.IGPSTrackerCommunication;
import com.alvora.pc.chronos.communication.IWaitable;
import com.alvora.pc.chronos.communication.constants.FrameConstants;
import com.alvora.pc.chronos.communication.frame.GetFirmwareNumberResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetGPSDataResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetHMACSignatureResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetSerialNumberResponseFrame;
import com.alvora.pc.chronos.communication.frame.SendEraseResponseFrame;
import com.alvora.pc.chronos.communication.frame.SetAGPSDataResponseFrame;
import com.alvora.pc.chronos.communication.frame.SetGPSDatetimeResponseFrame;
import com.alvora.pc.chronos.constant.USBCommConstants;
import com.alvora.pc.chronos.datamanager.SerialCOMDataManagement;
import com.alvora.pc.chronos.listener.IGPSDeviceUnpluggedListener;
import com.alvora.pc.chronos.model.GPSTrackerUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages the communication between a GPS unit through Serial/COM port with the PC.
 */
public class GPSTrackerCommunication implements IGPSTrackerCommunication, USBCommConstants, FrameConstants {

    /** The Singleton factory object */
    private static GPSTrackerCommunication gpsComm;

    /** This is its Singleton instance */
    private static final SerialCOMDataManagement serialManage = SerialCOMDataManagement.get();

    /**
     * Keys are COM port names and values are their channels. getSerialCommunication adds entries
     * and the unplug listener removes them. The volatile modifier covers only the map reference,
     * not its contents.
     */
    private volatile Map<String, SerialCOMCommunication> mapSerialComm = new HashMap<String, SerialCOMCommunication>();

    /** This is used to obtain logger sharable object */
    private static final ILogger logger = LogManager.GET().getLogger();

    /**
     * This is used to instantiate singleton of GPSTrackerCommunication.
     * 
     * @return the singleton instance of GPSTrackerCommunication.
     */
    public static GPSTrackerCommunication get() {
        // The instance is created lazily on the first call. Its constructor registers the unplug
        // listener, which is already set at that point because field initializers run before the
        // constructor body.
        if (gpsComm == null) {
            gpsComm = new GPSTrackerCommunication();
        }
        // Every later call returns the same instance, so all callers share one port map.
        return gpsComm;
    }

    /**
     * Constructor
     */
    private GPSTrackerCommunication() {
        // Register to get unplugged device events
        serialManage.addListener(unpluggedDevice);
    }

    /**
     * This is used to get the object containing all listeners associated to this GPS device communication.
     * 
     * @param comPortName
     *            The COM port name associated with the device.
     * 
     * @return The Serial communication object associate with the GPS device.
     */
    public SerialCOMCommunication getSerialCommunication(String comPortName) {

        // The result stays null when the port name is null or empty. Every request method treats
        // that as failure.
        SerialCOMCommunication comm = null;
        if (comPortName != null && !comPortName.isEmpty()) {
            // An existing channel is reused, so two requests for "COM3" go through the same
            // SerialCOMCommunication object.
            if (mapSerialComm.containsKey(comPortName)) {
                return mapSerialComm.get(comPortName);
            } else {
                logger.info("[DEBUG] Add: " + comPortName);

                // A new channel is stored first and then read back, so the caller gets the exact
                // object held in the map.
                mapSerialComm.put(comPortName, new SerialCOMCommunication(comPortName));
                comm = mapSerialComm.get(comPortName);
            }
        }
        return comm;
    }

    /**
     * Each overload without a command argument supplies its matching CMD_GPS_TRACKER_ constant and
     * delegates to the overload that takes a command string.
     */
    @Override
    public boolean readSerialNumber(GPSTrackerUnit unit, IWaitable<GetSerialNumberResponseFrame> wait) {
        return readSerialNumber(CMD_GPS_TRACKER_READ_SERIAL_NUMBER, unit, wait);
    }

    @Override
    public boolean readFirmWareNumber(GPSTrackerUnit unit, IWaitable<GetFirmwareNumberResponseFrame> wait) {
        return readFirmWareNumber(CMD_GPS_TRACKER_READ_FIRMWARE_NUMBER, unit, wait);
    }

    @Override
    public boolean readHMACAddress(GPSTrackerUnit unit, IWaitable<GetHMACSignatureResponseFrame> wait) {
        return readHMACAddress(CMD_GPS_TRACKER_READ_HMAC_ADDRESS, unit, wait);
    }

    @Override
    public boolean sendEraseRequest(GPSTrackerUnit unit, IWaitable<SendEraseResponseFrame> wait) {
        return sendEraseRequest(CMD_GPS_TRACKER_SEND_ERASE_REQUEST, unit, wait);
    }

    @Override
    public boolean sendUTCDate(GPSTrackerUnit unit, IWaitable<SetGPSDatetimeResponseFrame> wait) {
        // Passes null as the date. The explicit overload stores it on the unit with setDate before
        // sending.
        return sendUTCDate(unit, null, wait);
    }

    @Override
    public boolean sendUTCDate(GPSTrackerUnit unit, String utcDate, IWaitable<SetGPSDatetimeResponseFrame> wait) {
        return sendUTCDate(CMD_GPS_TRACKER_WRITE_DATE_UTC, unit, utcDate, wait);
    }

    @Override
    public boolean sendAGPSALPData(byte[] data, GPSTrackerUnit unit, IWaitable<SetAGPSDataResponseFrame> wait) {
        return sendAGPSALPData(CMD_GPS_TRACKER_WRITE_AGPS_DATA, data, unit, wait);
    }

    @Override
    public boolean readGPSData(GPSTrackerUnit unit, IWaitable<GetGPSDataResponseFrame> wait) {
        return readGPSData(CMD_GPS_TRACKER_READ_GPS_DATA, unit, wait);
    }

    @Override
    public boolean readSerialNumber(String command, GPSTrackerUnit unit, IWaitable<GetSerialNumberResponseFrame> wait) {

        // This lookup can create and cache a new channel as a side effect. A later unplug event
        // for that port removes it again.
        SerialCOMCommunication serialComm = getSerialCommunication(unit.getComPortName());
        if (serialComm != null) {
            return serialComm.send(command, unit, wait);
        }

        // Reached only when the unit's port name is null or empty, because getSerialCommunication
        // returns null only in that case.
        logger.error("[readSerialNumber] COM port name cannot be empty!");

        return false;
    }

    @Override
    public boolean readFirmWareNumber(String command, GPSTrackerUnit unit,
            IWaitable<GetFirmwareNumberResponseFrame> wait) {

        SerialCOMCommunication serialComm = getSerialCommunication(unit.getComPortName());
        if (serialComm != null) {
            return serialComm.send(command, unit, wait);
        }

        logger.error("[readFirmWareNumber] COM port name cannot be empty!");

        return false;
    }

    @Override
    public boolean readHMACAddress(String command, GPSTrackerUnit unit, IWaitable<GetHMACSignatureResponseFrame> wait) {

        SerialCOMCommunication serialComm = getSerialCommunication(unit.getComPortName());
        if (serialComm != null) {
            return serialComm.send(command, unit, wait);
        }

        logger.error("[readHMACAddress] COM port name cannot be empty!");

        return false;
    }

    @Override
    public boolean sendEraseRequest(String command, GPSTrackerUnit unit, IWaitable<SendEraseResponseFrame> wait) {

        SerialCOMCommunication serialComm = getSerialCommunication(unit.getComPortName());
        if (serialComm != null) {
            // Unlike the read requests, the erase request also passes the value from
            // unit.gethMAC() as an extra argument to send.
            return serialComm.send(command, unit.gethMAC(), unit, wait);
        }

        logger.error("[sendEraseRequest] COM port name cannot be empty!");

        return false;
    }

    @Override
    public boolean sendUTCDate(String command, GPSTrackerUnit unit, String utcDate,
            IWaitable<SetGPSDatetimeResponseFrame> wait) {

        SerialCOMCommunication serialComm = getSerialCommunication(unit.getComPortName());
        if (serialComm != null) {
            // The date is written onto the unit only when a channel was found, and the unit is
            // then passed to send. If the port name is empty, the unit's date is left unchanged.
            unit.setDate(utcDate);
            return serialComm.send(command, unit, wait);
        }

        logger.error("[sendUTCDate] COM port name cannot be empty!");

        return false;
    }

    @Override
    public boolean sendAGPSALPData(String command, byte[] data, GPSTrackerUnit unit,
            IWaitable<SetAGPSDataResponseFrame> wait) {

        SerialCOMCommunication serialComm = getSerialCommunication(unit.getComPortName());
        if (serialComm != null) {
            // The caller's byte array is passed to send together with the command and the unit.
            return serialComm.send(command, data, unit, wait);
        }

        logger.error("[sendAGPSALPData] COM port name cannot be empty!");

        return false;
    }

    @Override
    public boolean readGPSData(String command, GPSTrackerUnit unit, IWaitable<GetGPSDataResponseFrame> wait) {

        SerialCOMCommunication serialComm = getSerialCommunication(unit.getComPortName());
        if (serialComm != null) {
            return serialComm.send(command, unit, wait);
        }

        logger.error("[readGPSData] COM port name cannot be empty!");

        return false;
    }

    /** This is used to get unplugged device event from lower layer */
    private IGPSDeviceUnpluggedListener unpluggedDevice = new IGPSDeviceUnpluggedListener() {

        @Override
        public void onUnplugged(String comPortName) {
            // Unplug events for ports that never got a channel are ignored. Removing the entry
            // before stopping it means a later request on the same port name builds a fresh
            // channel.
            if (mapSerialComm.containsKey(comPortName)) {
                // Get from the map and Remove permanently this unhooked device
                SerialCOMCommunication obj = mapSerialComm.remove(comPortName);
                // Stop listening on its COM port
                obj.stopListenToComPort();
            }
        }

    };

    /**
     * To stop listening on all communication ports for all defined GPS communication devices.
     */
    public void stopListeningAllDeviceCOMPorts() {
        // Channels are stopped but not removed from the map. A later request for one of these
        // ports gets the same stopped channel back from getSerialCommunication.
        for (String key : mapSerialComm.keySet()) {
            SerialCOMCommunication serialComm = mapSerialComm.get(key);
            serialComm.stopListenToComPort();
        }
    }
}
