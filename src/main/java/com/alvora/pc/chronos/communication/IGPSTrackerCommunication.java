package com.alvora.pc.chronos.communication;

import com.alvora.pc.chronos.communication.frame.GetFirmwareNumberResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetGPSDataResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetHMACSignatureResponseFrame;
import com.alvora.pc.chronos.communication.frame.GetSerialNumberResponseFrame;
import com.alvora.pc.chronos.communication.frame.SendEraseResponseFrame;
import com.alvora.pc.chronos.communication.frame.SetAGPSDataResponseFrame;
import com.alvora.pc.chronos.communication.frame.SetGPSDatetimeResponseFrame;
import com.alvora.pc.chronos.model.GPSTrackerUnit;

/**
 * <p>
 * Interface sp&eacute;cifiant les m&eacute;thodes de communication
 * pour les GPS Tracker.
 * </p>
 *
 */
public interface IGPSTrackerCommunication {

  /**
   * Lire le num&eacute;ro de s&eacute;rie d'un GPS Tracker.
   *
   * @param waitable
   * @return
   */
  public boolean readSerialNumber(GPSTrackerUnit gpsTrackerUnit, IWaitable<GetSerialNumberResponseFrame> waitable);

  /**
   * Lire le num&eacute;ro de version du firmware d'un GPS Tracker.
   *
   * @return
   */
  public boolean readFirmWareNumber(GPSTrackerUnit gpsTrackerUnit, IWaitable<GetFirmwareNumberResponseFrame> waitable);

  /**
   * Lire la signature HMAC d'un GPS Tracker.
   *
   * @param waitable
   * @return
   */
  public boolean readHMACAddress(GPSTrackerUnit gpsTrackerUnit, IWaitable<GetHMACSignatureResponseFrame> waitable);

  /**
   * G&eacute;n&eacute;rer une commande d'effacement pour un GPS Tracker.
   *
   * @param waitable
   * @return
   */
  public boolean sendEraseRequest(GPSTrackerUnit gpsTrackerUnit, IWaitable<SendEraseResponseFrame> waitable);

  /**
   * Envoyer l'heure d'&eacute;change actuelle vers un GPS Tracker.
   *
   * @param waitable
   * @return
   */
  public boolean sendUTCDate(GPSTrackerUnit gpsTrackerUnit, IWaitable<SetGPSDatetimeResponseFrame> waitable);

  /**
   * Envoyer une heure d'&eacute;change personnalis&eacute;e dans l'attribut 'utcDate' en param&eacute;tre
   * vers un GPS Tracker.
   *
   * @param gpsTrackerUnit
   * @param utcDate
   * @param waitable
   * @return
   */
  public boolean sendUTCDate(GPSTrackerUnit gpsTrackerUnit, String utcDate, IWaitable<SetGPSDatetimeResponseFrame> waitable);

  /**
   * Envoyer les donn&eacute;es AGPS vers un GPS Tracker.
   *
   * @param alpData
   * @param gpsTrackerUnit
   * @param waitable
   * @return
   */
  public boolean sendAGPSALPData(byte[] alpData, GPSTrackerUnit gpsTrackerUnit, IWaitable<SetAGPSDataResponseFrame> waitable);

  /**
   * Lire les donn&eacute;es GPS d'un GPS Tracker.
   *
   * @param gpsTrackerUnit
   * @param waitable
   * @return
   */
  public boolean readGPSData(GPSTrackerUnit gpsTrackerUnit, IWaitable<GetGPSDataResponseFrame> waitable);

  /**
   * Lire le num&eacute;ro de s&eacute;rie d'un GPS Tracker avec un p&eacute;riph&eacute;rique donn&eacute;.
   *
   * @param portName
   * @param gpsTrackerUnit
   * @param waitable
   * @return
   */
  public boolean readSerialNumber(String portName, GPSTrackerUnit gpsTrackerUnit, IWaitable<GetSerialNumberResponseFrame> waitable);

  /**
   * Lire le num&eacute;ro de version du firmware d'un GPS Tracker.
   *
   * @param portName
   * @param gpsTrackerUnit
   * @param waitable
   * @return
   */
  public boolean readFirmWareNumber(String portName, GPSTrackerUnit gpsTrackerUnit, IWaitable<GetFirmwareNumberResponseFrame> waitable);

  /**
   * Lire la signature HMAC d'un GPS Tracker.
   *
   * @param portName
   * @param gpsTrackerUnit
   * @param waitable
   * @return
   */
  public boolean readHMACAddress(String portName, GPSTrackerUnit gpsTrackerUnit, IWaitable<GetHMACSignatureResponseFrame> waitable);

  /**
   * Lire les donn&eacute;es GPS d'un GPS Tracker.
   *
   * @param portName
   * @param gpsTrackerUnit
   * @param waitable
   * @return
   */
  public boolean readGPSData(String portName, GPSTrackerUnit gpsTrackerUnit, IWaitable<GetGPSDataResponseFrame> waitable);

  /**
   * G&eacute;n&eacute;rer une commande d'effacement pour un GPS Tracker.
   *
   * @param portName
   * @param gpsTrackerUnit
   * @param waitable
   * @return
   */
  public boolean sendEraseRequest(String portName, GPSTrackerUnit gpsTrackerUnit, IWaitable<SendEraseResponseFrame> waitable);

  /**
   * Envoyer une heure d'&eacute;change personnalis&eacute;e dans l'attribut 'utcDate' en param&eacute;tre
   * vers un GPS Tracker.
   *
   * @param portName
   * @param gpsTrackerUnit
   * @param utcDate
   * @param waitable
   * @return
   */
  public boolean sendUTCDate(String portName, GPSTrackerUnit gpsTrackerUnit, String utcDate, IWaitable<SetGPSDatetimeResponseFrame> waitable);

  /**
   * Envoyer les donn&eacute;es AGPS vers un GPS Tracker.
   *
   * @param portName
   * @param alpData
   * @param gpsTrackerUnit
   * @param waitable
   * @return
   */
  public boolean sendAGPSALPData(String portName, byte[] alpData, GPSTrackerUnit gpsTrackerUnit, IWaitable<SetAGPSDataResponseFrame> waitable);

}
