package com.alvora.pc.chronos.communication;

/**
 * <p>
 * Interface sp&eacute;cifiant les fonctions de r&eacute;cup&eacute;ration
 * de donn&eacute;es aupr&egrave;s d'une ressource NET externe (serveur).
 *
 */
public interface INetCommunication {

	/**
	 * <p>
	 * Envoyer les d&eacute;tails d'une unit&eacute; GPS Tracker au
	 * serveur.
	 * </p>
	 *
	 * @param payload
	 * @return
	 */
	public boolean sendDevicePayload(String payload);

	/**
	 * <p>
	 * T&eacute;l&eacute;charger tous les fichiers de configuration ALP
	 * du module GPS Tracker.
	 * </p>
	 *
	 * @return
	 */
	public boolean downloadAllALPConfiguration();

	/**
	 * <p>
	 * T&eacute;l&eacute;charger un fichier de configuration ALP du module
	 * GPS Tracker.
	 * </p>
	 *
	 * @param fileName : Nom du fichier de configuration &agrave; t&eacute;l&eacute;charger
	 * @param waitable
	 * @return
	 */
	public boolean downloadALPConfiguration(String fileName, IWaitable<Boolean> waitable);

}
