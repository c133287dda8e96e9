package com.alvora.pc.chronos.communication;

import com.alvora.pc.chronos.model.GPSTrackerUnit;

/**
 * <p>
 * Interface sp&eacute;cifiant les m&eacute;thodes communes de
 * lancer une communication avec une unit&eacute; GPS Tracker.<br>
 * L'utilitaire de gestion de la communication s&eacute;rie de <b>Chronos</b>
 * devra impl&eacute;menter cette interface et traiter toutes les commandes
 * &agrave; envoyer vers les GPS Tracker. (non specifiques)
 * </p>
 *
 */
public interface ISerialCOMCommunication {

	/**
	 * <p>
	 * Envoyer une trame vers le module GPS Tracker.
	 * </p>
	 *
	 * @param cmdString
	 * @param gpsTrackerUnit
	 * @param waitable
	 * @return
	 */
	public boolean send(String cmdString, GPSTrackerUnit gpsTrackerUnit, IWaitable waitable);

	/**
	 * <p>
	 * Envoyer une trame vers le module GPS Tracker.
	 * </p>
	 *
	 * @param timeout
	 * @param cmdString
	 * @param gpsTrackerUnit
	 * @param waitable
	 * @return
	 */
	public boolean send(long timeout, String cmdString, GPSTrackerUnit gpsTrackerUnit, IWaitable waitable);

	/**
	 * <p>
	 * Envoyer une trame vers le module GPS Tracker.
	 * </p>
	 *
	 * @param cmdString
	 * @param data
	 * @param gpsTrackerUnit
	 * @param waitable
	 * @return
	 */
	public boolean send(String cmdString, byte[] data, GPSTrackerUnit gpsTrackerUnit, IWaitable waitable);

	/**
	 * <p>
	 * Envoyer une trame vers le module GPS Tracker.
	 * </p>
	 *
	 * @param timeout
	 * @param cmdString
	 * @param data
	 * @param gpsTrackerUnit
	 * @param waitable
	 * @return
	 */
	public boolean send(long timeout, String cmdString, byte[] data, GPSTrackerUnit gpsTrackerUnit, IWaitable waitable);

}
