/*
 * Tracks serial COM ports that look like GPS tracker units and tells listeners when the set
 * changes. Building the single instance starts a polling thread that asks DeviceManager for
 * devices each second and compares their port names with the last snapshot. On a change it
 * rebuilds lstGPSDevices through getAllGPSTrackerUnits and toGPSTrackerUnit, then calls every
 * detected-list listener. When the port count drops, each vanished port also goes to the unplug
 * listeners. The lookup methods read the latest device list, which the polling thread replaces
 * whole rather than editing.
 */
package com.alvora.pc.chronos.datamanager;

import com.alvora.chronos.logger.external.ILogger;
import com.alvora.chronos.logger.external.LogManager;
import com.alvora.pc.chronos.communication.ISerialCOMDataManagement;
import com.alvora.pc.chronos.constant.SystemConstants;
import com.alvora.pc.chronos.internal.AppConfiguration;
import com.alvora.pc.chronos.listener.IGPSDeviceUnpluggedListener;
import com.alvora.pc.chronos.listener.IGPSDevicesDetectedListener;
import com.alvora.pc.chronos.model.GPSTrackerUnit;
import com.et.device.comm.DeviceInfo;
import com.et.device.comm.DeviceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SerialCOMDataManagement implements ISerialCOMDataManagement, SystemConstants {


    private static SerialCOMDataManagement serial;

	private AppConfiguration config = AppConfiguration.get();

	// Copy-on-write lists: a listener added or removed on another thread does not break a
	// notification under way on the polling thread.
	private List<IGPSDeviceUnpluggedListener> unplugListeners = new CopyOnWriteArrayList<IGPSDeviceUnpluggedListener>();

    private ILogger logger = LogManager.GET().getLogger();
    /**
     * Detected-list listeners, set to a copy-on-write list in the constructor for the same reason
     * as unplugListeners.
     */
    private List<IGPSDevicesDetectedListener> listener;
    private List<String> lstComports = new ArrayList<String>();
    private boolean isSerialPortInit = false;
    private final int DETECTING_GPS_DEVICES_TIMEOUT = 1000; // in ms

	private Thread threadDetectingGPSTrackerUnit = null;
    private volatile Thread dumpDataThread;
    /**
     * Current units seen by the poller, swapped for a fresh list on each change; volatile so other
     * threads see the new list.
     */
    private volatile List<GPSTrackerUnit> lstGPSDevices;
	private volatile boolean isDetectingGPSTrackerDevice = false;
	private volatile boolean isDumpingDeviceData = false;

    public static SerialCOMDataManagement get() {
		if(serial==null){
			serial = new SerialCOMDataManagement();
		}
		return serial;
	}

    /**
     * The poller starts here, so one call to get() is enough to begin detection.
     */
    private SerialCOMDataManagement(){
        lstGPSDevices = new ArrayList<GPSTrackerUnit>();
        listener = new CopyOnWriteArrayList<IGPSDevicesDetectedListener>();
		startThreadGettingGPSTrackerUnit();
	}

	@Override
	public void startThreadGettingGPSTrackerUnit(){
		isDetectingGPSTrackerDevice = true;
		threadDetectingGPSTrackerUnit = new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag is rechecked once per pass, so after stopThreadGettingGPSTrackerUnit
				// the loop ends within about one DETECTING_GPS_DEVICES_TIMEOUT sleep.
				while (isDetectingGPSTrackerDevice){
					boolean bNew = isNewDeviceDetected();
					if (bNew) {
						// The first pass always reports a change, so this fills the list about 3 s
						// after start; later passes rebuild it only when the port set differs.
						lstGPSDevices = getAllGPSTrackerUnits();
						notifyDeviceChangedListener();
					}
					sleep(DETECTING_GPS_DEVICES_TIMEOUT);
				}
            }
        });
		threadDetectingGPSTrackerUnit.start();
	}

	@Override
	public void stopThreadGettingGPSTrackerUnit(){
		// Only drops the reference and clears the flag; the running thread is not joined and
		// finishes its current pass first.
		if (threadDetectingGPSTrackerUnit != null){
			threadDetectingGPSTrackerUnit = null;
		}
		isDetectingGPSTrackerDevice = false;
	}

	@Override
    public void addListener(IGPSDevicesDetectedListener listen) {
        // Adding the same listener twice keeps one entry, so it is notified once.
        if(!listener.contains(listen)){
            listener.add(listen);
        }
    }

	@Override
    public void removeListener(IGPSDevicesDetectedListener listen) {
        if (listener.contains(listen)) {
            listener.remove(listen);
        }
    }

	@Override
    public void notifyDeviceChangedListener() {
        for (IGPSDevicesDetectedListener listen : listener) {
        	listen.detectNewGPSList(lstGPSDevices);
        }
    }

	@Override
	public GPSTrackerUnit getGPSTrackerUnit(GPSTrackerUnit unit){
		return getGPSTrackerUnit(lstGPSDevices, unit);
	}

	@Override
	public GPSTrackerUnit getGPSTrackerUnit(List<GPSTrackerUnit> list, GPSTrackerUnit unit){
		GPSTrackerUnit object = null;
		if (list == null || unit == null){
			return object;
		}
		for (GPSTrackerUnit item:list) {
			if (item.isAvailable()){
				if (item.isEqualTo(unit)){
					object = item;
				}
			}
		}
		return object;
	}

    @Override
    public GPSTrackerUnit getGPSTrackerUnit(long vendorId, long productId) {
		return getGPSTrackerUnit(lstGPSDevices, vendorId, productId);
    }

	@Override
	public GPSTrackerUnit getGPSTrackerUnit(List<GPSTrackerUnit> list, long vendorId, long productId) {
		GPSTrackerUnit unit = null;
		GPSTrackerUnit gps = null;
		for (int i = 0; i < list.size(); i++) {
			gps =  list.get(i);
			if(gps.getbProductId()==productId && gps.getbVendorId() == vendorId){
				unit = new GPSTrackerUnit(gps);
				break;
			}
		}
		return unit;
	}

    @Override
    public List<GPSTrackerUnit> getAllGPSTrackerUnits(){
    	List<GPSTrackerUnit> list = new ArrayList<>();
        List<DeviceInfo> dInfo = DeviceManager.getAllAvailableDevice();

        // With the default value 1, the first scan also starts a daemon thread that logs the
        // devices plugged in every 10 s until the dumping flag is cleared or the tool exits.
        int isDumpData = config.getInt(SYSTEM_USB_DETECT_DUMPING_KEY, SYSTEM_USB_DETECT_DUMPING_VALUE);
        if(isDumpData == 1 && dumpDataThread == null){
            dumpDataThread = new Thread(new Runnable() {
                @Override
                public void run() {
					isDumpingDeviceData = true;
					while (isDumpingDeviceData) {
						for (DeviceInfo object : DeviceManager.getAllAvailableDevice()) {
							logger.info(object.toString());
							try {
								Thread.sleep(100);
							} catch (Throwable e) {
								logger.error("Error while sleep dumping data!", e);
							}
						}
						try {
							Thread.sleep(10000);
						} catch (Throwable e) {
							logger.error("Error while sleep dumping data!", e);
						}
					}
                }
            });
            dumpDataThread.setDaemon(true);
            dumpDataThread.start();
        }

    	for (DeviceInfo object : dInfo) {

			GPSTrackerUnit unit = toGPSTrackerUnit(object);
    		if (unit != null && unit.isAvailable()) {
				list.add(unit);
			}

        }

    	return list;
    }

	public GPSTrackerUnit toGPSTrackerUnit(DeviceInfo device) {
		// Returns null when the device has no COM port name; otherwise every field is filled,
		// using a fixed fallback wherever the device gives a non-positive id or a null or empty
		// string.
		GPSTrackerUnit unit = new GPSTrackerUnit();
		if (device.getComPortName() != null && !device.getComPortName().isEmpty()) {
			unit.setComPortName(device.getComPortName());

			if (device.getIdVendor() > 0) {
				unit.setbVendorId(device.getIdVendor());
			} else {
				unit.setbVendorId(1155L);
			}

			if (device.getIdProduct() > 0) {
				unit.setbProductId(device.getIdProduct());
			} else {
				// Casting the int hash to long before Math.abs keeps it positive even for
				// Integer.MIN_VALUE, which becomes 2147483648. The id depends only on the port
				// name, so the same port always gets the same id.
				unit.setbProductId(Math.abs((long) device.getComPortName().hashCode()));
			}

			if (hasStringValue(device.getiManufacturerName())) {
				unit.setManufacturerName(device.getiManufacturerName());
			} else {
				unit.setManufacturerName(SYSTEM_USB_MANUFACTURER_NAME_VALUE);
			}

			if (hasStringValue(device.getiProductName())) {
				unit.setProductName(device.getiProductName());
			} else {
				unit.setProductName(SYSTEM_USB_PRODUCT_NAME_VALUE);
			}

			if (device.getiSerialNumber() > 0) {
				unit.setBSerialNumber(device.getiSerialNumber());
			} else {
				unit.setBSerialNumber(3L);
			}

			if (hasStringValue(device.getSerialNumberName())) {
				unit.setSerialNumberName(device.getSerialNumberName());
			} else {
				unit.setSerialNumberName(SYSTEM_USB_SERINAL_NAME_VALUE);
			}
			return unit;
		}
		return null;
	}

	boolean hasStringValue(String val) {
		if (val != null && !val.isEmpty()) {
			return true;
		}
		return false;
    }

	@Override
	public boolean isGPSTrackerExistInList(GPSTrackerUnit unit){
		return isGPSTrackerExistInList(lstGPSDevices, unit);
	}
	
	@Override
	public boolean isGPSTrackerExistInList(List<GPSTrackerUnit> list, GPSTrackerUnit unit){
        boolean result = false;

		if (list.isEmpty() || !unit.isAvailable()) {
            return result;
		}

		GPSTrackerUnit gps = null;
		for (int i = 0; i < list.size(); i++) {
			gps = list.get(i);
			if (gps.isEqualTo(unit)) {
                result = true;
				break;
			}
		}

        return result;
	}

	@Override
	public boolean isGPSTrackerAvailable(GPSTrackerUnit unit){
		return isGPSTrackerExistInList(lstGPSDevices, unit);
	}
	
	/**
	 * An interruption is printed and swallowed, so the caller just carries on.
	 */
	private void sleep(long milisecond) {
		try {
			Thread.sleep(milisecond);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Returns the snapshot list object itself; a later change swaps in a new list and leaves this
     * one as it was.
     */
    public List<String> getValidCurrentComPortList() {
        return lstComports;
    }

    private List<String> getCOMPortListFrom(List<DeviceInfo> list) {
        // A null device list gives null. Null or empty names are dropped, so later equals calls on
        // elements are always made on non-null strings.
        if (list == null || list.size() < 0) {
            return null;
        }

        List<String> listComPort = new ArrayList<>();

        for (DeviceInfo device : list) {
            if (device.getComPortName() != null && !device.getComPortName().isEmpty()) {
                listComPort.add(device.getComPortName());
            }
        }

        return listComPort;
    }

    /**
     * Synchronized, so two callers cannot both take the first-poll branch. Any exception is logged
     * and reported as no change, leaving the snapshot as it was.
     */
    private synchronized boolean isNewDeviceDetected() {
        boolean result = false;
        try {
            List<DeviceInfo> dInfo = DeviceManager.getAllAvailableDevice();
            if (!isSerialPortInit) {
                lstComports = getCOMPortListFrom(dInfo);
                isSerialPortInit = true;
                result = true;
                // The first scan counts as a change and then waits 3000 ms before the poller
                // builds the unit list.
                sleep(3000);
            } else {
                List<String> lstNewDevices = getCOMPortListFrom(dInfo);
                if (!isListEqual(lstComports, lstNewDevices)) {
                    // Unplug events fire only when the count falls: ports [COM3, COM4] then [COM3]
                    // report COM4. A swap of COM4 for COM5 at the same count reports a change but
                    // no unplug.
                    if (lstNewDevices.size() < lstComports.size()) {
                        for (int i = 0; i < lstComports.size(); i++) {
                            if (!lstNewDevices.contains(lstComports.get(i))) {
                                notifyCOMPortUnplugged(lstComports.get(i));
                            }
                        }
                    }
                    lstComports = lstNewDevices;
                    result = true;
                    logger.info("[DEBUG] Serial COM port change detected!");
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return result;
    }

    /**
     * Compares as sets of names, ignoring order: same size, plus each element of each list found
     * in the other. Duplicates are not counted, so [A, A, B] and [A, B, B] compare equal.
     */
    private boolean isListEqual(List<String> base, List<String> other) {
        boolean result = true;
        if (base.size() == other.size()) {
            for (int i = 0; i < base.size(); i++) {
                String baseItem = base.get(i);
                if (!isItemInList(other, baseItem)) {
                    result = false;
                    break;
                }
            }
            for (int j = 0; j < other.size(); j++) {
                String otherItem = other.get(j);
                if (!isItemInList(base, otherItem)) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    private boolean isItemInList(List<String> list, String item) {
        boolean result = false;
        for (int i = 0; i < list.size(); i++) {
            String element = list.get(i);
            if (element.equals(item)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void notifyCOMPortUnplugged(String unpluggedComport) {
        // Listeners run on the polling thread inside the synchronized isNewDeviceDetected, before
        // the snapshot is replaced.
        for (IGPSDeviceUnpluggedListener listen : unplugListeners) {
            listen.onUnplugged(unpluggedComport);
        }
        logger.info("PORT " + unpluggedComport + " is unplugged!");
    }

    /**
     * Overload for unplug listeners, kept apart from the detected-list listeners; duplicates are
     * ignored.
     */
    public void addListener(IGPSDeviceUnpluggedListener listen) {
        if (!unplugListeners.contains(listen)) {
            unplugListeners.add(listen);
        }
    }

    public void removeListener(IGPSDeviceUnpluggedListener listen) {
        if (unplugListeners.contains(listen)) {
            unplugListeners.remove(listen);
        }
    }

}
