/*
 * Shows a Swing page listing the GPS tracker or USB units that serial detection reports, and lets
 * the user pick one for the upload page. Detection callbacks keep an insertion-ordered map from
 * COM port name to unit. The callbacks drop ports that have disappeared and add newly seen
 * available units, naming each unit either from a serial number read asynchronously or from its
 * USB descriptors. reloadGPSDeviceListUI then rebuilds the list on the event thread in map order,
 * so the selection listener can map a list index back to a unit through getEntry. The detection
 * threads and the event thread share the map and lock on it.
 */
package com.alvora.pc.chronos.page;

import com.alvora.chronos.logger.external.ILogger;
import com.alvora.chronos.logger.external.LogManager;
import com.alvora.pc.chronos.communication.IGPSTrackerCommunication;
import com.alvora.pc.chronos.communication.IWaitable;
import com.alvora.pc.chronos.communication.frame.GetSerialNumberResponseFrame;
import com.alvora.pc.chronos.communication.utils.FrameUtils;
import com.alvora.pc.chronos.constant.SystemConstants;
import com.alvora.pc.chronos.constant.USBCommConstants;
import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.control.CC_ButtonStyle;
import com.alvora.pc.chronos.control.CC_Label;
import com.alvora.pc.chronos.datamanager.SerialCOMDataManagement;
import com.alvora.pc.chronos.datamanager.SystemCommunication;
import com.alvora.pc.chronos.datamanager.SystemLanguageManagement;
import com.alvora.pc.chronos.internal.AppConfiguration;
import com.alvora.pc.chronos.internal.MainForm;
import com.alvora.pc.chronos.listener.IGPSDevicesDetectedListener;
import com.alvora.pc.chronos.model.GPSTrackerUnit;
import com.alvora.pc.chronos.model.Language;
import com.alvora.pc.chronos.utils.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectDevicePage extends GenericPage implements SystemConstants, USBCommConstants {
	private static final long serialVersionUID = 1L;

	private MainForm parent;
	private CC_Button btnSelectDv;
	private JScrollPane srlDevice;

	/**
	 * These singletons are looked up once, when the class is loaded, and every page instance
	 * shares them.
	 */
	private static final SystemLanguageManagement lang = SystemLanguageManagement.get();
	private static final AppConfiguration config = AppConfiguration.get();
	private static final SystemCommunication systemComm = SystemCommunication.get();
	private static final SerialCOMDataManagement serialDataManage = SerialCOMDataManagement.get();
	private static final IGPSTrackerCommunication gpsComm = systemComm.getGPSTrackerCommunication();
	private static final ILogger logger = LogManager.GET().getLogger();

	/**
	 * Upper-cased current language code, compared with Language constant names; refreshed in
	 * adjustTextVisible and initComponents.
	 */
	private String sysLang = lang.getCurrentLanguage().toUpperCase();

	private volatile JList<String> dvList;
	/**
	 * Maps COM port name to unit; iteration order decides list order. The same object is the lock
	 * for every access, and it is assigned only in the constructor, so all threads lock the same
	 * instance.
	 */
	private volatile LinkedHashMap<String, GPSTrackerUnit> mlGPS;

	/**
	 * Store last valid selecting device into memory
	 */
	private String selectedItem;

	/**
	 * The listener field is already set when it is registered, because instance field initializers
	 * run right after super(mainForm).
	 */
	public SelectDevicePage(MainForm mainForm) {
		super(mainForm);

		this.parent = mainForm;
		this.setLayout(null);
		this.setPreferredSize(new Dimension(mainForm.getWidth(), mainForm.getHeight()));
		// The map must exist before the listener is registered, since callbacks lock on it.
		this.mlGPS = new LinkedHashMap<>();

		// Register COM Listener
		serialDataManage.addListener(detectedDeviceChanged);
	}

	@Override
	protected void onShowPage() {
		adjustTextVisible();
		setVisible(true);
	}

	@Override
	protected boolean onHidePage() {
		setVisible(false);
		return true;
	}

	/**
	 * English and French give identical bounds (70, 350, 200, 50); any other language leaves the
	 * bounds as they were.
	 */
	private void adjustTextVisible() {
		// Update button
		sysLang = lang.getCurrentLanguage().toUpperCase();
		if (sysLang.equals(Language.ENGLISH.toString())) {
			btnSelectDv.setBounds(70, 350, 200, 50);
		} else if (sysLang.equals(Language.FRENCH.toString())) {
			btnSelectDv.setBounds(70, 350, 200, 50);
		}
	}

	@Override
	protected void initComponents() {
		sysLang = lang.getCurrentLanguage().toUpperCase();

		CC_Label lbTitle = new CC_Label(lang.getText(SELECTING_DEVICE));
		lbTitle.setName(SELECTING_DEVICE);
		lbTitle.setFontSize(20);
		lbTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lbTitle.setBounds(85, 50, 165, 30);
		add(lbTitle);

		// The model must be a DefaultListModel, because reloadGPSDeviceListUI casts to it to clear
		// and fill the list.
		dvList = new JList<>(new DefaultListModel<>());
		dvList.ensureIndexIsVisible(dvList.getSelectedIndex());
		dvList.addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Clearing the model fires selection events with no value; this check ignores
				// them.
				if (dvList.getSelectedValue() != null && !dvList.getSelectedValue().isEmpty()) {
					// Prevent course selecting.
					if (selectedItem != null && selectedItem.equals(dvList.getSelectedValue())) {
						return;
					}

					// The name is stored before the unit is checked, so a refused choice still
					// counts as the last selection.
					selectedItem = dvList.getSelectedValue();
					// The index works as a map position because the reload adds names in map
					// iteration order. For example, map {COM3: A, COM5: B} gives list [A, B], and
					// index 1 returns B.
					int index = dvList.getSelectedIndex();
					// The detection thread may change the map at the same time, so the lookup
					// holds its lock.
					synchronized (mlGPS) {
						GPSTrackerUnit unit = getEntry(mlGPS, index);
						// The button is enabled only for an available unit listed under the chosen
						// name. Any other leaves the previous state unchanged.
						if (unit != null && unit.isAvailable() && selectedItem.equals(unit.getName())) {
							parent.getUploadPage().setUnit(unit);
							btnSelectDv.setEnabled(true);
						}
					}
				}
			}
		});

		srlDevice = new JScrollPane();
		srlDevice.setViewportView(dvList);
		srlDevice.setBounds(70, 100, 200, 200);
		srlDevice.setViewportBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		srlDevice.setBackground(Color.white);
		add(srlDevice);

		// button setting
		btnSelectDv = new CC_Button(lang.getText(UPLOAD_DATA));
		btnSelectDv.setName(UPLOAD_DATA);
		btnSelectDv.setStyle(CC_ButtonStyle.PRIMARY);
		btnSelectDv.setBorderRadius(10);
		btnSelectDv.setBackground(Color.RED);
		// Starts disabled; selection or a reload with a chosen device enables it.
		btnSelectDv.setEnabled(false);
		btnSelectDv.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The upload page already received its unit from the selection listener.
				parent.activePage(PAGE_UPLOAD_DATA_ID);
			}
		});

		if (sysLang.equals(Language.ENGLISH.toString())) {
			btnSelectDv.setBounds(70, 350, 200, 50);
		} else if (sysLang.equals(Language.FRENCH.toString())) {
			btnSelectDv.setBounds(70, 350, 200, 50);
		}
		add(btnSelectDv);

		ImageIcon backBtnIcon = Utils.get().getImageIcon(BACK_BUTTON_ICON, 35, 40);
		CC_Button btnBack = new CC_Button();
		btnBack.setBounds(150, 420, 40, 40);
		btnBack.setIcon(backBtnIcon);
		btnBack.setBorderRadius(5);
		btnBack.setStyle(CC_ButtonStyle.DEFAULT);
		btnBack.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				parent.activePage(PAGE_WELCOME_ID);
			}
		});
		add(btnBack);

		// Stays hidden until onShowPage.
		this.setVisible(false);
	}

	/**
	 * Lắng nghe sự thay đổi của các thiết bị COM được kết nối bên ngoài và ghi
	 * nhận lại tất cả các thiết bị đang được kết nối, đồng thời hiển thị ra
	 * form.
	 */
	private IGPSDevicesDetectedListener detectedDeviceChanged = new IGPSDevicesDetectedListener() {

		/**
		 * Detect new GPS Trackers list on system. We need more strict by check
		 * follows chronos.xxxx configuration properties
		 */
		@Override
		public boolean detectNewGPSList(List<GPSTrackerUnit> list) {
			// The lock is held only for pruning and lookups; UI work is posted to the event thread
			// by reloadGPSDeviceListUI.
			boolean mlGPSModified = false;

			synchronized (mlGPS) {
				// Pruning uses COM port names as keys, as every mode stores its units under them.
				mlGPSModified = validateListObjectFilterByCOMPort(mlGPS, list);
			}
			// The list is redrawn only when pruning removed something; additions below trigger
			// their own reloads.
			if (mlGPSModified) {
				reloadGPSDeviceListUI();
			}

			// Any value other than the valid-USB value takes the accept-all branch below.
			String detectMode = config.getString(SYSTEM_USB_DETECT_EVERYTHING_KEY, SYSTEM_USB_DETECT_ALL_USB_VALUE);
			// Update all GPS device Lists
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					GPSTrackerUnit unit = list.get(i);
					// Unavailable units are never added to the map.
					if (unit == null || !unit.isAvailable()) {
						continue;
					}

					// A unit whose port is already mapped is skipped, so a listed device is not
					// read again or renamed. A unit without a port name is not checked here.
					if (unit.getComPortName() != null && !unit.getComPortName().isEmpty()) {
						synchronized (mlGPS) {
							if (mlGPS.containsKey(unit.getComPortName())) {
								continue;
							}
						}
					}

					// when all or valid
					if (detectMode.equals(SYSTEM_USB_DETECT_VALID_USB_VALUE)) {
						// When the mode : valid. We make strict condition
						// to
						// get valid GPS Trackers
						String GPS_TRACKER_MANUFACTURER_NAME = config.getString(SYSTEM_USB_MANUFACTURER_NAME_KEY,
								SYSTEM_USB_MANUFACTURER_NAME_VALUE);
						// The comparison trims and lowercases both sides. The manufacturer must
						// match exactly, while the product only has to start with the configured
						// name. For example, "abc" accepts "ABC-2".
						String GPS_TRACKER_PRODUCT_NAME = config.getString(SYSTEM_USB_PRODUCT_NAME_KEY, SYSTEM_USB_PRODUCT_NAME_VALUE);

						String manufacturerName = unit.getManufacturerName();
						String productName = unit.getProductName();
						// When it not null or empty
						if ((manufacturerName == null || manufacturerName.isEmpty())
								|| (productName == null || productName.isEmpty())
								|| !manufacturerName.trim().toLowerCase()
										.equals(GPS_TRACKER_MANUFACTURER_NAME.trim().toLowerCase())
								|| !productName.trim().toLowerCase()
										.startsWith(GPS_TRACKER_PRODUCT_NAME.trim().toLowerCase())) {
							continue;
						}

						logger.info(
								"[detectNewGPSList] get serial number of device comport : " + unit.getComPortName());

						// Get serial number
						gpsComm.readSerialNumber(unit, new IWaitable<GetSerialNumberResponseFrame>() {

							@Override
							public void interrup(GetSerialNumberResponseFrame obj) {
								// The unit is not put in the map, so its port is tried again on
								// the next detection.
								logger.error("Cannot get serial Number");
							}

							@Override
							public void done(GetSerialNumberResponseFrame obj) {
								// The name joins GPS_TRACKER_PREFIX_NAME with the result of
								// Utils.getLastString on the decimal serial.
								String serialNumber = FrameUtils.toDecimalString(obj.getSerialNumber());
								String gpsName = null;
								if (serialNumber != null && !serialNumber.isEmpty()) {
									gpsName = GPS_TRACKER_PREFIX_NAME + Utils.getLastString(serialNumber, GPS_TRACKER_LAST_SERIAL_DIGIT);
								} else {
									// An empty serial still puts the unit in the map, under this
									// fixed name.
									gpsName = "Tallyos- unavailable!";
								}

								logger.info(String.format(
										"[Selecting device] Succesfully get [serial Number:%s] ",
										serialNumber));

								unit.setName(gpsName);
								synchronized (mlGPS) {
									mlGPS.put(unit.getComPortName(), unit);
								}

								reloadGPSDeviceListUI();
							}
						});
					} else {
						// when mode : all.
						String key = unit.getComPortName();
						String manufacturerName = unit.getManufacturerName();
						String productName = unit.getProductName();
						String gpsName = null;
						if (manufacturerName != null && !manufacturerName.isEmpty()) {
							gpsName = manufacturerName + "[" + productName + "][vid:"
									+ unit.getbVendorId() + ";"
									+ unit.getbProductId() + "]";
						} else {
							gpsName = "USB Device[" + unit.getbVendorId() + ":"
									+ unit.getbProductId() + "]";
						}

						unit.setName(gpsName);

						synchronized (mlGPS) {
							mlGPS.put(key, unit);
						}
						// Every added unit queues its own reload.
						reloadGPSDeviceListUI();
					}
				}

				// The result is true in every case, whether or not anything changed.
				return true;
			} else {
				return true;
			}
		}
	};

	private void reloadGPSDeviceListUI() {
		// The callbacks run off the event thread, so all list and button changes are queued onto
		// it.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// reset button status
				btnSelectDv.setEnabled(false);
				// clear
				((DefaultListModel<String>) dvList.getModel()).removeAllElements();

				// The lock keeps the map from changing while names are copied into the model.
				synchronized (mlGPS) {
					for (String key : mlGPS.keySet()) {
						GPSTrackerUnit gpsDevice = mlGPS.get(key);
						if (gpsDevice == null) {
							continue;
						}

						// A unit without a name is shown by its manufacturer name.
						if (gpsDevice.getName() != null) {
							((DefaultListModel<String>) dvList.getModel()).addElement(gpsDevice.getName());

						} else {
							((DefaultListModel<String>) dvList.getModel())
									.addElement(gpsDevice.getManufacturerName());
						}
					}
				}

				// A single device is selected automatically. With several devices, the last chosen
				// name is selected again if it is still listed; otherwise the button stays
				// disabled. Either selection goes through the listener as a new one, so the upload
				// page gets the unit now listed under that name.
				if (dvList.getModel().getSize() == 1) {
					selectedItem = null;
					dvList.setSelectedIndex(0);
					// The button is enabled here whatever the listener decided about the unit.
					btnSelectDv.setEnabled(true);
				} else if (dvList.getModel().getSize() > 0) {
					// With several devices and no earlier choice, nothing is selected and the
					// button stays disabled from the reset above.
					if (selectedItem != null) {
						ListModel<String> list = dvList.getModel();
						// Linear search by name; with duplicate names the first match wins.
						int selectedIndex = -1;
						for (int i = 0; i < list.getSize(); i++) {
							if (list.getElementAt(i).equals(selectedItem)) {
								selectedIndex = i;
								break;
							}
						}

						if (selectedIndex != -1) {
							selectedItem = null;
							dvList.setSelectedIndex(selectedIndex);
							btnSelectDv.setEnabled(true);
						} else {
							btnSelectDv.setEnabled(false);
						}
					}
				} else {
					btnSelectDv.setEnabled(false);
				}

				// The list is put back in the viewport and the layout refreshed so the rebuilt
				// contents show.
				srlDevice.setViewportView(dvList);
				repaint();
				revalidate();
			}
		});
	}

	/**
	 * Walks the entries, counting positions until it reaches index. It returns null on an empty
	 * map, a negative index or an index past the end; for example, index 2 of two entries gives
	 * null.
	 */
	private GPSTrackerUnit getEntry(LinkedHashMap<String, GPSTrackerUnit> list, int index) {
		if (list.size() > 0 && index >= 0) {
			Iterator<Map.Entry<String, GPSTrackerUnit>> iterator = list.entrySet().iterator();

			int n = 0;
			while (iterator.hasNext()) {
				Map.Entry<String, GPSTrackerUnit> entry = iterator.next();
				if (n == index) {
					return entry.getValue();
				}
				n++;
			}
		}
		return null;
	}

	/**
	 * Keys are collected first and removed afterwards, so the key set is never changed while it is
	 * being iterated. An empty list removes every key, while a null map or list removes none. The
	 * result is true only if some key was removed.
	 */
	private boolean validateListObjectFilterByCOMPort(Map<String, GPSTrackerUnit> map, List<GPSTrackerUnit> list) {
		boolean removed = false;
		List<String> keys = new ArrayList<>();
		if (map != null && list != null) {
			for (String key : map.keySet()) {
				if (!isCOMPortKeyExistedInList(key, list)) {
					keys.add(key);
				}
			}

			if (keys.size() > 0) {
				map.keySet().removeAll(keys);
				removed = true;
			}
		}
		return removed;
	}

	private boolean isCOMPortKeyExistedInList(String key, List<GPSTrackerUnit> list) {
		boolean result = false;
		// A null or empty key never matches, so a unit stored under such a key is dropped at the
		// next pruning.
		if (key != null && !key.isEmpty() && list != null && !list.isEmpty()) {
			for (GPSTrackerUnit unit : list) {
				if (unit.getComPortName() == null || unit.getComPortName().isEmpty()) {
					continue;
				}

				if (unit.getComPortName().equals(key)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Joins port names with tab-semicolon separators and skips units without a port; a null or
	 * empty list gives only the header.
	 */
	public String getDumpGpsTrackerList(List<GPSTrackerUnit> list) {
		StringBuilder strList = new StringBuilder();
		strList.append("DUMP GPS TRACKER LIST:\n");

		if (list != null && !list.isEmpty()) {
			for (GPSTrackerUnit unit : list) {
				if (unit.getComPortName() == null || unit.getComPortName().isEmpty()) {
					continue;
				}

				strList.append(unit.getComPortName() + "\t; ");
			}
		}

		return strList.toString();
	}

	/**
	 * Lists the names currently held in dvList's model, one after another.
	 */
	public String getDumpJList(JList<String> list) {
		StringBuilder strList = new StringBuilder();
		strList.append("DUMP JLIST ON UI:\n");
		if (dvList.getModel().getSize() > 0) {
			ListModel<String> listModel = dvList.getModel();

			for (int i = 0; i < listModel.getSize(); i++) {
				strList.append(listModel.getElementAt(i) + "\t; ");
			}
		}
		return strList.toString();
	}

	/**
	 * Lists only the map keys, which are the port names, in iteration order.
	 */
	public String getDumpMapData(Map<String, GPSTrackerUnit> list) {
		StringBuilder strList = new StringBuilder();
		strList.append("DUMP MAP COLLECTION DATA:\n");

		Iterator<Map.Entry<String, GPSTrackerUnit>> iterator = list.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, GPSTrackerUnit> entry = iterator.next();
			strList.append(entry.getKey() + "\t; ");
		}

		return strList.toString();
	}
}
