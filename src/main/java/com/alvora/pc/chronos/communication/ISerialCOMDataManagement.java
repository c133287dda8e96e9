package com.alvora.pc.chronos.communication;

import com.alvora.pc.chronos.listener.IGPSDevicesDetectedListener;
import com.alvora.pc.chronos.model.GPSTrackerUnit;

import java.util.List;

/**
 * <p>
 * Cette interface sp&eacute;cifie les m&eacute;thodes communes de g&eacute;rer
 * les p&eacute;riph&eacute;riques au niveau des ports COM syst&egrave;me.<br>
 * La solution d'utilit&eacute; <i>Chronos Tool</i> devra impl&eacute;menter
 * ces m&eacute;thodes du r&eacute;cup&eacute;rer les informations des p&eacute;riph&eacute;riques
 * connect&eacute;s.
 * </p>
 *
 */
public interface ISerialCOMDataManagement {

  /**
   * Thread responsable de r&eacute;cup&eacute;rer
   * les p&eacute;riph&eacute;riques connect&eacute;s
   */
  public void startThreadGettingGPSTrackerUnit();

  /**
   * Stopper le thread de r&eacute;cup&eacute;rer
   * les p&eacute;riph&eacute;riques connect&eacute;s
   */
  public void stopThreadGettingGPSTrackerUnit();

  /**
   * Ajouter un listener pour contr&ocirc;ler la liste
   * des p&eacute;riph&eacute;riques connect&eacute;s
   * @param listener
   */
  public void addListener(IGPSDevicesDetectedListener listener);

  /**
   * Supprimer un listener pour contr&ocirc;ler la liste
   * des p&eacute;riph&eacute;riques connect&eacute;s
   * @param listener
   */
  public void removeListener(IGPSDevicesDetectedListener listener);

  /**
   * Notituer l'existence d'un nouveau p&eacute;riph&eacute;rique
   * connect&eacute; aux listeners d&eacute;sign&eacute;s
   */
  public void notifyDeviceChangedListener();

  /**
   * R&eacute;cup&eacute;rer GPSTrackerUnit depuis le pool
   * @param gpsTrackerUnit
   * @return
   */
  public GPSTrackerUnit getGPSTrackerUnit(GPSTrackerUnit gpsTrackerUnit);

  /**
   * R&eacute;cup&eacute;rer GPSTrackerUnit depuis le pool
   * @param list
   * @param gpsTrackerUnit
   * @return
   */
  public GPSTrackerUnit getGPSTrackerUnit(List<GPSTrackerUnit> list, GPSTrackerUnit gpsTrackerUnit);

  /**
   * R&eacute;cup&eacute;rer GPSTrackerUnit depuis le pool
   * @param vendorID
   * @param productId
   * @return
   */
  public GPSTrackerUnit getGPSTrackerUnit(long vendorID, long productId);

  /**
   * R&eacute;cup&eacute;rer GPSTrackerUnit depuis le pool
   * @param list
   * @param vendorID
   * @param productId
   * @return
   */
  public GPSTrackerUnit getGPSTrackerUnit(List<GPSTrackerUnit> list, long vendorID, long productId);

  /**
   * R&eacute;cup&eacute;rer la liste des p&eacute;riph&eacute;riques existants
   * @return
   */
  public List<GPSTrackerUnit> getAllGPSTrackerUnits();

  /**
   * V&eacute;rifier si GPSTracker existe d&eacute;j&agrave; dans le pool
   * @param gpsTrackerUnit
   * @return
   */
  public boolean isGPSTrackerExistInList(GPSTrackerUnit gpsTrackerUnit);

  /**
   * V&eacute;rifier si GPSTracker existe d&eacute;j&agrave; dans le pool
   * @param list Liste des GPSTracker
   * @param gpsTrackerUnit
   * @return
   */
  public boolean isGPSTrackerExistInList(List<GPSTrackerUnit> list, GPSTrackerUnit gpsTrackerUnit);

  /**
   * V&eacute;rifier l'&eacute;tat connect&eacute; de GPSTracker
   * @param gpsTrackerUnit
   * @return
   */
  public boolean isGPSTrackerAvailable(GPSTrackerUnit gpsTrackerUnit);

}
