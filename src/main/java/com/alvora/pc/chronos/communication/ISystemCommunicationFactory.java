package com.alvora.pc.chronos.communication;

/**
 * <p>
 * Cette interface est responsable d'&ecirc;tre impl&eacute;menter
 * pour permettre au projet <b>Chronos</b> d'&ecirc;tre compatible
 * avec plusieurs syst&egrave;mes d'exploitation au niveau de communication.
 * </p>
 *
 */
public interface ISystemCommunicationFactory {

	/**
	 * <p>
	 * Retourner l'objet impl&eacute;mentant l'interface <code>ISerialCOMDataManagement</code>
	 * qui servira &agrave; g&eacute;rer et controler l'ajout et la suppression
	 * des p&eacute;riph&eacute;riques au niveau des ports COM syst&egrave;me.
	 * </p>
	 *
	 * @return
	 */
	public ISerialCOMDataManagement getCDCUSBDataManagement();

	/**
	 * <p>
	 * Retourner l'objet impl&eacute;mentant l'interface <code>IGPSTrackerCommunication</code>
	 * qui servira &agrave; manipuler les GPS Tracker.
	 * </p>
	 *
	 * @return
	 */
	public IGPSTrackerCommunication getGPSTrackerCommunication();

	/**
	 * <p>
	 * Retourner l'objet impl&eacute;mentant l'interface <code>ISerialCOMCommunication</code>
	 * qui servira &agrave; lancer la communication s&eacute;rie vers les p&eacute;riph&eacute;riques
	 * connect&eacute;s.
	 * </p>
	 *
	 * @return
	 */
	public ISerialCOMCommunication getSerialPortCommunication();

}
