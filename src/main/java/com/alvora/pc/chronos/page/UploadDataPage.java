/*
 * Runs the device upload as a step machine on a background thread: run() loops while
 * uploadMainThread is the current thread and dispatches on gProcessStep. Each step first sets
 * gProcessStep to PROCESS_IN_PROGRESS, so the loop does nothing until a device or HTTP callback
 * stores the next step. A failure, a hidden page or an unplug nulls uploadMainThread, which ends
 * the loop. The steps run in this order: serial, GPS log, HMAC, then post and erase (only when the
 * log is non-empty), then download AGPS, send AGPS and set the UTC date. Serial, log and hash are
 * gathered into gPayLoadData, and the progress bar advances in stepped bursts, with a second
 * thread filling it slowly while a long step runs.
 */
package com.alvora.pc.chronos.page;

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
import com.alvora.pc.chronos.communication.impl.HTTPCommunication;
import com.alvora.pc.chronos.communication.impl.SerialCOMCommunication;
import com.alvora.pc.chronos.communication.utils.FrameUtils;
import com.alvora.pc.chronos.constant.SystemConstants;
import com.alvora.pc.chronos.control.CC_Button;
import com.alvora.pc.chronos.control.CC_ButtonStyle;
import com.alvora.pc.chronos.control.CC_Label;
import com.alvora.pc.chronos.control.CC_ProgressBarUI;
import com.alvora.pc.chronos.datamanager.HTTPDataManagement;
import com.alvora.pc.chronos.datamanager.SerialCOMDataManagement;
import com.alvora.pc.chronos.datamanager.SystemCommunication;
import com.alvora.pc.chronos.datamanager.SystemLanguageManagement;
import com.alvora.pc.chronos.internal.AppConfiguration;
import com.alvora.pc.chronos.internal.MainForm;
import com.alvora.pc.chronos.listener.IGPSDeviceUnpluggedListener;
import com.alvora.pc.chronos.model.GPSTrackerUnit;
import com.alvora.pc.chronos.model.Language;
import com.alvora.pc.chronos.utils.Utils;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;

/**
 * The page is its own Runnable, so a new Thread(this) in startUploadingThread runs the run() step
 * loop below.
 */
public class UploadDataPage extends GenericPage implements FrameConstants, SystemConstants, Runnable {

	private static final long serialVersionUID = 1L;

	private MainForm parent;

	private CC_Label lbUploading;

	private static final SystemLanguageManagement lang = SystemLanguageManagement.get();

	private static final IGPSTrackerCommunication gpsComm = SystemCommunication.get().getGPSTrackerCommunication();

	private static final SerialCOMDataManagement serialManage = SerialCOMDataManagement.get();

	private static final HTTPDataManagement httpManage = HTTPDataManagement.get();

	/**
	 * Static and read when the class loads, so initComponents sees the language current at that
	 * moment; adjustTextVisible refreshes it on each show.
	 */
	private static String sysLang = lang.getCurrentLanguage().toUpperCase();

	private static final AppConfiguration config = AppConfiguration.get();

	private ILogger logger = LogManager.GET().getLogger();

	private GPSTrackerUnit unit;

	/**
	 * Doubles as the cancel flag: setting it to null ends run() at its next check and stops
	 * updateProgressBar loops that are not forced.
	 */
	private Thread uploadMainThread;

	/**
	 * Holds the thread that slowly fills the bar during long steps; clearing this reference does
	 * not stop that thread, only isUpdatingProgressBarContinuously does.
	 */
	private Thread startUpdateProgressBarContinuously = null;

	private volatile boolean isUpdatingProgressBarContinuously = false;

	/**
	 * Set by the GPS-data step and read by the HMAC step to decide whether the post and erase
	 * steps are skipped.
	 */
	private volatile boolean isEmptyGPSData = false;

	private CC_Label lbMsgError;

	private JProgressBar pgbUploading;

	private CC_Label lbMsgSuccess;

	private CC_Button btnBack;

	// PROCESS STEP

	private static final int PROCESS_IN_PROGRESS = 0;

	private static final int PROCESS_READ_SERIAL = 1;

	private static final int PROCESS_READ_FIRMWARE = 2;

	private static final int PROCESS_READ_HMAC = 3;

	private static final int PROCESS_READ_GPS_DATA = 4;

	private static final int PROCESS_POST_GPS_DATA = 5;

	private static final int PROCESS_SEND_ERASE_REQUEST = 6;

	private static final int PROCESS_GET_AGPS_DATA = 7;

	private static final int PROCESS_SEND_AGPS_DATA = 8;

	private static final int PROCESS_SEND_DATE_TIME = 9;

	/**
	 * Holds -1 before the first upload; 0 means a request is waiting on its callback. It is
	 * volatile so that values stored by callbacks reach the run() loop.
	 */
	private volatile int gProcessStep = -1;

	private static final HTTPCommunication httpComm = new HTTPCommunication();

	/**
	 * The outer JSON sent to the server, with gPayLoadData nested under the key name by the post
	 * step; uploadData recreates both objects for each run.
	 */
	JsonObject gJSonGPSLogData = null;

	JsonObject gPayLoadData = null;

	/**
	 * Holds the AGPS file bytes read after the download; process_sendAGPSData passes them to the
	 * tracker.
	 */
	private byte[] gAGPSData;

	/**
	 * @return the unit
	 */
	public GPSTrackerUnit getUnit() {
		return unit;
	}

	/**
	 * @param unit
	 *            the unit to set
	 */
	public void setUnit(GPSTrackerUnit unit) {
		this.unit = unit;
	}

	public UploadDataPage(MainForm window) {
		super(window);
		parent = window;
		setLayout(null);
		this.setPreferredSize(new Dimension(window.getWidth(), window.getHeight()));
		// Field initializers run before this constructor body, so unpluggedListener is already set
		// when it is registered here.
		serialManage.addListener(unpluggedListener);
	}

	@Override
	protected void onShowPage() {
		// Moves the labels to fit the current language before the page is shown, because
		// initComponents placed them with the language read at class load.
		adjustTextVisible();
		pgbUploading.setValue(0);
		setVisible(true);

		// Hides the result labels and back button left over from a previous run before a new
		// upload starts.
		showEmptyMessage();

		// start upload
		uploadData();
	}

	@Override
	protected boolean onHidePage() {
		pgbUploading.setValue(0);
		btnBack.setVisible(false);
		lbMsgError.setVisible(false);
		lbMsgSuccess.setVisible(false);
		// Nulls uploadMainThread and stops the continuous fill, so a hidden page ends the step
		// loop at its next check.
		stopUpdatingThread(true);
		setVisible(false);
		return true;
	}

	// the below size of labels will change corresponding to size of string in
	// translation file
	private void adjustTextVisible() {
		// Only English and French have layouts; for any other language the labels keep their
		// previous bounds.
		sysLang = lang.getCurrentLanguage().toUpperCase();
		if (sysLang.equals(Language.ENGLISH.toString())) {
			lbUploading.setBounds(120, 120, 120, 30);
			lbMsgSuccess.setBounds(85, 280, 200, 30);
		} else if (sysLang.equals(Language.FRENCH.toString())) {
			lbUploading.setBounds(100, 120, 180, 30);
			lbMsgSuccess.setBounds(115, 280, 150, 30);
		}
	}

	@Override
	protected void initComponents() {
		CC_Label lbTitle = new CC_Label(lang.getText(TITLE));
		lbTitle.setName(TITLE);
		lbTitle.setFontSize(20);
		lbTitle.setBounds(150, 50, 120, 30);
		add(lbTitle);

		lbUploading = new CC_Label(lang.getText(UPLOADING_TEXT));
		lbUploading.setName(UPLOADING_TEXT);
		// These first-time bounds differ from adjustTextVisible (for English, x 85 here against
		// 120 there), but onShowPage always applies the adjustTextVisible bounds before the page
		// is seen.
		if (sysLang.equals(Language.ENGLISH.toString().toUpperCase())) {
			lbUploading.setBounds(85, 120, 125, 30);
		} else if (sysLang.equals(Language.FRENCH.toString().toUpperCase())) {
			lbUploading.setBounds(80, 120, 180, 30);
		}
		add(lbUploading);

		pgbUploading = new JProgressBar();
		CC_ProgressBarUI pgUI = new CC_ProgressBarUI();
		pgbUploading.setUI(pgUI);
		pgbUploading.setForeground(Color.decode("#2063c1"));
		pgbUploading.setBorder(BorderFactory.createLineBorder(Color.gray));
		pgbUploading.setValue(0);
		pgbUploading.setStringPainted(true);
		// The bar uses the default 0 to 100 range of JProgressBar, and the steps below move it in
		// marks of 10, 20, 30, 50, 60, 70, 75, 95 and 100.
		pgbUploading.setBounds(80, 190, 180, 30);
		add(pgbUploading);

		lbMsgSuccess = new CC_Label(lang.getText(MSG_SUCCESS));
		lbMsgSuccess.setName(MSG_SUCCESS);
		if (sysLang.equals(Language.ENGLISH.toString().toUpperCase())) {
			lbMsgSuccess.setBounds(85, 280, 200, 30);
		} else if (sysLang.equals(Language.FRENCH.toString().toUpperCase())) {
			lbMsgSuccess.setBounds(115, 280, 150, 30);
		}
		lbMsgSuccess.setVisible(false);
		add(lbMsgSuccess);

		lbMsgError = new CC_Label(lang.getText(MSG_ERROR));
		lbMsgError.setName(MSG_ERROR);
		lbMsgError.setBounds(80, 280, 200, 80);
		lbMsgError.setVisible(false);
		add(lbMsgError);

		ImageIcon backBtnIcon = Utils.get().getImageIcon(BACK_BUTTON_ICON, 30, 30);
		btnBack = new CC_Button();
		btnBack.setBounds(150, 390, 40, 40);
		btnBack.setIcon(backBtnIcon);
		btnBack.setStyle(CC_ButtonStyle.DEFAULT);
		btnBack.setBorderRadius(0);
		btnBack.setVisible(false);
		// The back button is only made visible by showErrorMessage or showSuccessMessage, so it
		// returns to device selection only after a run has ended.
		btnBack.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				parent.activePage(PAGE_SELECT_DEVICE_ID);
			}
		});
		add(btnBack);

		this.setVisible(false);
	}

	// ====================================================
	// ==================== PROCESS =======================
	// ====================================================
	private void process_readSerial() {

		// Without this marker, the loop would send the serial request again on every pass while
		// waiting for the reply.
		gProcessStep = PROCESS_IN_PROGRESS;

		gpsComm.readSerialNumber(unit, new IWaitable<GetSerialNumberResponseFrame>() {

			@Override
			public void interrup(GetSerialNumberResponseFrame o) {
				stopUpdatingThread();
				logger.error("[UPLOAD DATA] Cannot get Serial Number!");
				showErrorMessage();
			}

			@Override
			public void done(GetSerialNumberResponseFrame o) {

				// A reply without a serial ends the upload, because the payload cannot be named
				// without it.
				if (o.getSerialNumber() == null) {
					stopUpdatingThread();
					logger.info("[Upload Data] Serial data is empty!");
					showErrorMessage();
				} else {
					updateProgressBar(10);

					logger.info(String.format("[UPLOAD DATA] Get Serial Number: %s!", o.getSerialNumber()));

					// The serial goes both into the payload and onto the unit; the next step is
					// the GPS log read, so PROCESS_READ_FIRMWARE is not taken from here.
					gPayLoadData.addProperty(httpManage.getTallyosJsonValueSerialName(), o.getSerialNumber());
					// Set Serial Number
					unit.setSerialNumberName(o.getSerialNumber());

					gProcessStep = PROCESS_READ_GPS_DATA;
				}
			}
		});
	}

	private void process_readFirmware() {

		gProcessStep = PROCESS_IN_PROGRESS;

		// Its done callback only prints the number, and neither callback here stores a next step.
		gpsComm.readFirmWareNumber(unit, new IWaitable<GetFirmwareNumberResponseFrame>() {

			@Override
			public void interrup(GetFirmwareNumberResponseFrame o) {
				stopUpdatingThread();
				logger.error("[process_readFirmware] Cannot get Firmware number!");
				showErrorMessage();
			}

			@Override
			public void done(GetFirmwareNumberResponseFrame o) {
				System.err.println("[UPLOAD DATA] Get firmware number: " + o.getFirmwareNumber());
			}
		});
	}

	private void process_readGPSData() {

		gProcessStep = PROCESS_IN_PROGRESS;
		gpsComm.readGPSData(unit, new IWaitable<GetGPSDataResponseFrame>() {

			@Override
			public void interrup(GetGPSDataResponseFrame o) {
				stopUpdatingThread();
				logger.error("[UPLOAD DATA]Cannot get the GPS data!");
				showErrorMessage();
			}

			@Override
			public void done(GetGPSDataResponseFrame o) {

				// A negative length is an error. Zero means an empty log: the payload gets an
				// empty string and isEmptyGPSData is set, so the HMAC step then jumps straight to
				// the AGPS download.
				if (o.getLength() < 0) {
					stopUpdatingThread();
					logger.error("[UPLOAD DATA] Cannot get the GPS data!");
					showErrorMessage();
				} else {
					if (o.getLength() > 0) {

						gPayLoadData.addProperty(httpManage.getTallyosJsonValuePayloadName(),
								Base64.getEncoder().encodeToString(o.getByteData()));
						isEmptyGPSData = false;

					} else {
						gPayLoadData.addProperty(httpManage.getTallyosJsonValuePayloadName(), "");
						isEmptyGPSData = true;
					}

					gProcessStep = PROCESS_READ_HMAC;
					updateProgressBar(20);
				}
			}
		});

	}

	private void process_readHMAC() {
		gProcessStep = PROCESS_IN_PROGRESS;

		gpsComm.readHMACAddress(unit, new IWaitable<GetHMACSignatureResponseFrame>() {

			@Override
			public void interrup(GetHMACSignatureResponseFrame o) {
				stopUpdatingThread();
				logger.error("[UPLOAD DATA]Cannot get HMAC Signature!");
				showErrorMessage();
			}

			@Override
			public void done(GetHMACSignatureResponseFrame o) {

				// A signature is required. It is stored on the unit, which the erase step later
				// sends along, logged in hex and added to the payload in Base64 under the hash
				// name.
				if (o.getLength() > 0) {

					unit.sethMAC(o.gethMACSignature());


					logger.info("[UPLOAD DATA] HMAC value in hex: " + FrameUtils.toHexString(o.gethMACSignature()));
					gPayLoadData.addProperty(httpManage.getTallyosJsonValueHashName(),
							Base64.getEncoder().encodeToString(o.gethMACSignature()));
					updateProgressBar(30);

					// With an empty log nothing is posted or erased, so the flow goes directly to
					// the AGPS download.
					if (!isEmptyGPSData)
						gProcessStep = PROCESS_POST_GPS_DATA;
					else
						gProcessStep = PROCESS_GET_AGPS_DATA;
				} else {
					stopUpdatingThread();
					logger.error("[UPLOAD DATA] Cannot get HMAC Address!");
					showErrorMessage();
				}
			}
		});

	}

	private void process_postGPSDataToServer() {

		gProcessStep = PROCESS_IN_PROGRESS;

		// Nests the serial, log and hash collected so far under the key name; the whole outer
		// object is then sent as a string.
		gJSonGPSLogData.add(httpManage.getTallyosJsonKeyName(), gPayLoadData);

		// Update Progress Bar continuosly
		startUpdateProgressBarContinuosly(50, 6);

		// DEBUG =========
		int isByPassPost = config.getInt(SYSTEM_BYPASS_POST_KEY, SYSTEM_BYPASS_POST_VALUE);

		// When the configured value is 1, a failed post is only logged and the flow still goes on
		// to erase. In that case the unit keeps the HMAC read from the device, because no server
		// reply replaces it.
		if (isByPassPost == 1) {
			if (!httpComm.sendDevicePayload(gJSonGPSLogData.toString())) {
				logger.error(
						"[process_postGPSDataToServer] Cannot send GPS Log data to Tallyos server! [DEBUG] Proceed to next step!");
			}
			gProcessStep = PROCESS_SEND_ERASE_REQUEST;
			updateProgressBar(50);
		} // =============
		else {
			// Update HMAC
			if (httpComm.sendDevicePayload(gJSonGPSLogData.toString())) {
				// On success, the hex HMAC returned by the server replaces the unit's HMAC, so the
				// erase request goes out with the server's value.
				byte[] respHMAC = FrameUtils.hexStringToByteArray(httpComm.getRespHMAC());
				unit.sethMAC(respHMAC);
				gProcessStep = PROCESS_SEND_ERASE_REQUEST;
				updateProgressBar(50);
			} else {
				stopUpdatingThread(true);
				logger.error("[process_postGPSDataToServer] Cannot send GPS Log data to Tallyos server!");
				showErrorMessage();
			}// else
		}// else
	}

	private void process_sendEraseRequest() {
		gProcessStep = PROCESS_IN_PROGRESS;
		// The done callback raises the bar to 60 again, which does nothing: with the bar already
		// at 60 the stepping loop runs zero times.
		updateProgressBar(60);

		logger.info(
				String.format("[UPLOAD DATA] HMAC value is hex when sending ERASE Command: %s", FrameUtils.toHexString(unit.gethMAC())));
		gpsComm.sendEraseRequest(unit, new IWaitable<SendEraseResponseFrame>() {

			@Override
			public void interrup(SendEraseResponseFrame o) {
				stopUpdatingThread();
				logger.error("[process_sendEraseRequest] Erase request is not succesfully done!");
				showErrorMessage();
			}

			@Override
			public void done(SendEraseResponseFrame o) {
				// Erase succeeds only when the reply text is non-null and equals
				// SUCCESS_SEND_ERASE_REQUEST; any other text ends the upload.
				if (o.getResult() != null) {
					logger.info(String.format("[process_sendEraseRequest] Receive Request response text: %s", o.getResult()));

					if (o.getResult().equals(SUCCESS_SEND_ERASE_REQUEST)) {
						updateProgressBar(60);
						gProcessStep = PROCESS_GET_AGPS_DATA;
					} else {
						stopUpdatingThread();
						logger.error("[process_sendEraseRequest] Received error response!");
						showErrorMessage();
					}
				} else {
					stopUpdatingThread();
					logger.error("[process_sendEraseRequest] Erase request is not succesfully done!");
					showErrorMessage();
				}
			}
		});
	}

	private void process_getAGPSData() {

		gProcessStep = PROCESS_IN_PROGRESS;
		// Make Progress Bar continue to update
		startUpdateProgressBarContinuosly(70, 8);

		httpComm.downloadALPConfiguration(httpManage.getUbloxDownloadFileName(),
				new IWaitable<Boolean>() {

					@Override
					public void interrup(Boolean o) {
						stopUpdatingThread(true);
						logger.info("[process_sendAGPSData] Cannot download AGPS Data from U-Blox server!");
						showErrorMessage();
					}

					@Override
					public void done(Boolean o) {
						logger.info(String.format("[process_sendAGPSData] Successfully downloaded AGPS data from U-Blox server! %s",
								httpManage.getUbloxDownloadFileName()));

						updateProgressBar(70);

						// read file
						String filePath = HTTPCommunication.todaySaveDir;
						File file = new File(filePath);
						FileInputStream fis = null;
						gAGPSData = null;

						try {
							fis = new FileInputStream(file);
							gAGPSData = new byte[(int) file.length()];
							fis.read(gAGPSData);
						} catch (Exception e) {
							gAGPSData = null;
							logger.error(String.format("[process_sendAGPSData] Cannot read %s!", filePath), e);
						} finally {
							try {
								if (fis != null)
									fis.close();
							} catch (Exception e) {
							}
						}// finally

						// A missing or zero-length file is treated as a failed download.
						if (gAGPSData != null && gAGPSData.length > 0) {
							updateProgressBar(75);
							gProcessStep = PROCESS_SEND_AGPS_DATA;
						} else {
							stopUpdatingThread(true);
							logger.error("[UPLOAD DATA] AGPS DATA is empty when receiving from UBlox Server!");
							showErrorMessage();
						}

					}

				});
	}

	// SEND AGPS DATA TO GPS TRACKER
	private void process_sendAGPSData() {
		gProcessStep = PROCESS_IN_PROGRESS;

		// Checked again here because this step uses the bytes stored by the previous callback.
		if (gAGPSData == null || gAGPSData.length == 0) {
			stopUpdatingThread(true);
			logger.error("[UPLOAD DATA] AGPS DATA is empty when receiving from UBlox Server!");
			showErrorMessage();
			return;
		}

		// Fills the bar toward 95 over about 30 seconds while the data is written to the tracker.
		startUpdateProgressBarContinuosly(95, 30);

		gpsComm.sendAGPSALPData(gAGPSData, unit, new IWaitable<SetAGPSDataResponseFrame>() {
			@Override
			public void interrup(SetAGPSDataResponseFrame o) {
				stopUpdatingThread();
				logger.error("[sendAGPSALPData] Cannot uploading AGPS Data to GPS tracker unit!");
				showErrorMessage();
			}

			@Override
			public void done(SetAGPSDataResponseFrame o) {

				if (o.getResult() == null) {
					stopUpdatingThread();
					logger.info("[ERROR] Cannot get return message! Empty String!");
					showErrorMessage();
				} else if (o.getResult().equals(SUCCESS_SEND_AGPS_DATA)) {
					gProcessStep = PROCESS_SEND_DATE_TIME;
					updateProgressBar(95);
				} else {
					stopUpdatingThread();
					// The flag is only set on this error branch and is cleared at the end of every
					// done call, so it is false again once done returns.
					SerialCOMCommunication.isWritingError = true;
					logger.error("[process_sendAGPSData] Response error from GPS Tracker unit: " + o.getResult());
					System.out.println(o.toString());
					showErrorMessage();
				}
				SerialCOMCommunication.isWritingError = false;
			}
		});
	}

	// SEND UTC DATE TIME
	private void process_sendGPSDatetime() {

		gProcessStep = PROCESS_IN_PROGRESS;
		// This is the final step: on success, updateProgressBar(100, true) fills the bar even if
		// an unplug has already nulled uploadMainThread.
		gpsComm.sendUTCDate(CMD_GPS_TRACKER_WRITE_DATE_UTC, unit, null, new IWaitable<SetGPSDatetimeResponseFrame>() {

			@Override
			public void interrup(SetGPSDatetimeResponseFrame o) {
				stopUpdatingThread();
				logger.error("[ERROR] Cannot set UTC Date to GPS tracker!");
				showErrorMessage();
			}

			@Override
			public void done(SetGPSDatetimeResponseFrame o) {

				if (o.getResult() == null) {
					stopUpdatingThread();
					logger.error("process_sendGPSDatetime] Cannot set UTC Date to GPS tracker! Empty!");
					showErrorMessage();
				} else {
					logger.info(String.format("[Upload data] Succesfully get the set UTC datetime result text: %s", o.getResult()));

					// Final step
					if (o.getResult().equals(SUCCESS_SET_DATE_UTC)) {
						// No more operations
						updateProgressBar(100, true);
						stopUpdatingThread();
						showSuccessMessage();
					} else {
						stopUpdatingThread();
						logger.error("[process_sendGPSDatetime] Response incorrect status from GPS Tracker unit!");
						showErrorMessage();
					}
				}
			}
		});

	}

	@Override
	public void run() {
		// The loop runs until uploadMainThread is nulled or replaced, so an old thread exits once
		// a new upload starts its own.
		while (uploadMainThread != null && uploadMainThread == Thread.currentThread()) {
			// Values 0 and -1 match no case, so while a callback is pending the loop just repeats
			// without doing anything.
			switch (gProcessStep) {
			case PROCESS_READ_SERIAL:
				process_readSerial();
				break;

			case PROCESS_READ_FIRMWARE:
				process_readFirmware();
				break;

			case PROCESS_READ_GPS_DATA:
				process_readGPSData();
				break;

			case PROCESS_POST_GPS_DATA:
				// This process will not send logs if GPS data is empty
				process_postGPSDataToServer();
				break;

			case PROCESS_READ_HMAC:
				process_readHMAC();
				break;

			case PROCESS_GET_AGPS_DATA:
				process_getAGPSData();
				break;

			case PROCESS_SEND_AGPS_DATA:
				process_sendAGPSData();
				break;

			case PROCESS_SEND_DATE_TIME:
				process_sendGPSDatetime();
				break;

			case PROCESS_SEND_ERASE_REQUEST:
				process_sendEraseRequest();
				break;
			}

		}
	}

	public byte[] loadRealGpsDataFromFile() {
		// Reads data/sample.bin under the project directory as one byte array and returns null on
		// any read error, after logging it.
		String filePath = config.getProjectDirectory() + File.separator + "data" + File.separator + "sample.bin";
		File file = new File(filePath);
		FileInputStream fis = null;

		byte[] gpsLog = null;

		try {
			fis = new FileInputStream(file);
			gpsLog = new byte[(int) file.length()];
			fis.read(gpsLog);
		} catch (Exception e) {
			gpsLog = null;
			logger.error(String.format("Cannot read %s!", filePath), e);
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (Exception e) {
			}
		}

		return gpsLog;
	}

	private void saveGPSDataToBinaryFile(byte[] gpsData) {

		String fileName = "chronos_data.bin";
		// Writes the bytes to chronos_data.bin in the project directory; an IOException is logged
		// and printed, not rethrown.
		String file = config.getProjectDirectory() + File.separator + fileName;
		File binFile = new File(file);
		try {
			FileUtils.writeByteArrayToFile(binFile, gpsData);
		} catch (IOException e) {
			logger.error("Error while writing the binary file!");
			e.printStackTrace();
		}

	}

	private void uploadData() {
		// The step is set before the thread starts, so the first pass of the loop reads the
		// serial.
		gProcessStep = PROCESS_READ_SERIAL;
		gJSonGPSLogData = new JsonObject();
		gPayLoadData = new JsonObject();
		startUploadingThread();
	}

	private void startUploadingThread() {
		uploadMainThread = new Thread(this);
		uploadMainThread.start();
	}

	private void stopUpdatingThread() {
		// The overload without an argument also stops the continuous fill thread.
		stopUpdatingThread(true);
	}

	private void stopUpdatingThread(boolean isIncludeProgressBarThread) {
		// Only ends the loop; a device or HTTP request already sent still calls back later.
		uploadMainThread = null;

		if (isIncludeProgressBarThread)
			stopThreadUpdateProgressBarContinously();
	}



	private void showEmptyMessage() {
		lbMsgError.setVisible(false);
		btnBack.setVisible(false);
		lbMsgSuccess.setVisible(false);
		btnBack.setVisible(false);
	}

	private void showErrorMessage() {

		// Clears the other result labels first, so the error and success labels are never shown
		// together.
		showEmptyMessage();
		lbMsgError.setVisible(true);
		btnBack.setVisible(true);
	}

	private void showSuccessMessage() {

		showEmptyMessage();
		lbMsgSuccess.setVisible(true);
		btnBack.setVisible(true);
	}

	/**
	 * Steps the progress bar up to the given value, one step at a time
	 */
	private void updateProgressBar(int value) {
		updateProgressBar(value, false);
	}

	private void updateProgressBar(int value, boolean forceContinue) {
		// Stops the continuous filler first, so only this loop raises the bar from here on.
		stopThreadUpdateProgressBarContinously();

		// Store starting point for the upload progress
		int newValue, curProgress = pgbUploading.getValue();
		newValue = curProgress;

		// Moves up one unit every 100 ms from the current value; for example, 30 to 50 takes 20
		// steps, about 2 seconds. A target at or below the current value runs no step, so the bar
		// never goes down.
		for (int i = curProgress; i < value; ++i) {
			// cancel processing when the page is hiding
			if (!forceContinue && uploadMainThread == null)
				break;

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// update progress bar
			newValue++;
			synchronized (pgbUploading) {
				// Writes happen under a lock on the bar and only when the new value is higher, so
				// the two filler threads cannot move it back.
				if (newValue > pgbUploading.getValue())
					pgbUploading.setValue(newValue);
			}
		}
	}

	public void startUpdateProgressBarContinuosly(int value, int duration) {
		if (startUpdateProgressBarContinuously != null)
			stopThreadUpdateProgressBarContinously();

		// cancel processing when the page is hiding
		if (uploadMainThread == null) {
			stopThreadUpdateProgressBarContinously();
			return;
		}

		isUpdatingProgressBarContinuously = true;

		startUpdateProgressBarContinuously = new Thread(new Runnable() {

			@Override
			public void run() {
				// The thread repeats the fill until the flag is cleared, which
				// updateProgressBarContinously does itself when it reaches the target.
				while (isUpdatingProgressBarContinuously)
					updateProgressBarContinously(value, duration);
			}
		});

		startUpdateProgressBarContinuously.start();
	}

	private void stopThreadUpdateProgressBarContinously() {
		if (startUpdateProgressBarContinuously != null) {
			startUpdateProgressBarContinuously = null;
		}
		// Clearing the flag ends the filler at its next check, before its next sleep.
		isUpdatingProgressBarContinuously = false;
	}

	/***
	 * This function auto update progress param for upload
	 */
	private void updateProgressBarContinously(int value, int duration) {

		// Store starting point for the upload progress
		int curProgress = pgbUploading.getValue();
		// Spreads duration seconds evenly over the remaining units: from 30 toward 50 in 6
		// seconds, 6 / 20 * 1000 gives 300 ms per unit.
		int avgValue = value - curProgress;

		// default sleep time is 100ms
		float delayTime = 100;
		// A duration of 0 keeps the 100 ms default. If the bar is already at the target, no step
		// runs and the thread stops at once.
		if (duration > 0)
			delayTime = (float) duration / avgValue * 1000;

		int newValue = curProgress;
		for (int i = curProgress; i < value; ++i) {

			try {
				if (!isUpdatingProgressBarContinuously)
					break;

				Thread.sleep((long) delayTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// update progress bar
			newValue++;
			synchronized (pgbUploading) {
				if (newValue > pgbUploading.getValue())
					pgbUploading.setValue(newValue);
			}
		}
		// Clears the flag once the target is reached, which also ends the outer while loop in the
		// filler thread.
		stopThreadUpdateProgressBarContinously();
	}

	/**
	 * Listen unplugged event when uploading
	 */
	private IGPSDeviceUnpluggedListener unpluggedListener = new IGPSDeviceUnpluggedListener() {

		@Override
		public void onUnplugged(String comPortName) {

			// Only updateProgressBar(100, true) writes values above 95, and it runs after the date
			// step succeeds. So an unplug during that final fill stops quietly, while an unplug
			// earlier shows the error.
			if (pgbUploading.getValue() > 95 && pgbUploading.getValue() <= 100) {
				stopUpdatingThread(false);
			} else {
				stopUpdatingThread(true);
				showErrorMessage();
			}
		}
	};
}
