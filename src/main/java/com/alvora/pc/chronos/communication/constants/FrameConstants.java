package com.alvora.pc.chronos.communication.constants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * <p>
 * Interface sp&eacute;cifiant les constantes des trames
 * de communication envoy&eacute;es aux GPS Tracker.
 * </p>
 *
 */
public interface FrameConstants {

	/** Type de character par d&eacute;faut */
	public static final Charset STANDARD_CHARSET                      = StandardCharsets.US_ASCII;

	/* ********************************************************************************************
	 * Tailles des commandes de communication du logiciel <b>Chronos</b> vers les GPS Tracker. */
	/** Taille de la commandes de lecture du num&eacute;ro de s&eacute;rie */
	public static final short REQ_GET_SERIAL_NUMBER_COMMAND_SIZE     = 3;
	/** Taille de la commandes de lecture du num&eacute;ro de version du firmware */
	public static final short REQ_GET_FIRMWARE_NUMBER_COMMAND_SIZE   = 8;
	/** Taille de la commandes de lecture de l'adresse HMAC */
	public static final short REQ_GET_HMAC_ADDRESS_COMMAND_SIZE      = 5;
	/** Taille de la commandes de lecture des donn&eacute;es GPS */
	public static final short REQ_GET_GPS_DATA_COMMAND_SIZE          = 5;

	/** Taille de la commandes d'envoi de la commande d'effacement */
	public static final short REQ_SEND_ERASE_REQUEST_COMMAND_SIZE    = 38;
	/** Taille de la commandes d'envoi de la configuration de l'heure UTC */
	public static final short REQ_SEND_CONFIG_DATE_COMMAND_SIZE      = 28;
	/** Taille de la commandes d'envoi des donn&eacute;es AGPS */
	public static final short REQ_SEND_AGPS_DATA_COMMAND_SIZE        = 4;

	/* ********************************************************************************************
	 * Tailles des commandes de communication du GPS Tracker vers le logiciel <b>Chronos</b>. */
	/** Taille de la commandes de lecture du num&eacute;ro de s&eacute;rie */
	public static final short RESP_GET_SERIAL_NUMBER_FRAME_SIZE       = 4;
	/** Taille de la commandes de lecture du num&eacute;ro de version du firmware */
	public static final short RESP_GET_FIRMWARE_NUMBER_FRAME_SIZE     = 4;
	/** Taille de la commandes de lecture de l'adresse HMAC */
	public static final short RESP_GET_HMAC_SIGNNATURE_FRAME_SIZE     = 32;
	/** Taille de la commandes de lecture des donn&eacute;es GPS */
	public static final short RESP_GET_GSP_DATA_FRAME_SIZE            = 4;

	/** Taille de la commandes d'envoi de la commande d'effacement */
	public static final short RESP_SEND_ERASE_FRAME_SIZE              = 4;
	/** Taille de la commandes d'envoi de la configuration de l'heure UTC */
	public static final short RESP_GET_CONFIG_DATE_FRAME_SIZE         = 4;
	/** Taille de la commandes d'envoi des donn&eacute;es AGPS */
	public static final short RESP_SEND_GPS_DATA_FRAME_SIZE           = 4;

	/** Taille des donn&eacute;es de chaque trame RESP_GPS_DATA */
	public static final short RESP_GPS_DATA_EACH_FRAME_SIZE           = 64;

	/** Format de la date que le GPS Tracker doit recevoir aprés avoir envoyé la commande 'SETDATE'.
	 * <code>[year][space][month][space][day][space][hour][space][minute][space][second]</code> */
	public static final String REQ_SEND_CONFIG_DATE_UTC_FORMAT        = "yyyy MM dd HH mm ss";

	/* ******************************************************************************************* */
	public static final byte LINE_FEED = 10;

	/* *** COMMANDES MODULE GPS TRACKER *** */
	public static final String CMD_GPS_TRACKER_READ_SERIAL_NUMBER       = "SN";
	/**
	 * Each command is sent as its ASCII text followed by LINE_FEED; for example "VERSION" is 7
	 * bytes plus the line feed, giving the 8 of REQ_GET_FIRMWARE_NUMBER_COMMAND_SIZE.
	 */
	public static final String CMD_GPS_TRACKER_READ_FIRMWARE_NUMBER     = "VERSION";
	public static final String CMD_GPS_TRACKER_READ_GPS_DATA            = "DUMP";
	public static final String CMD_GPS_TRACKER_READ_HMAC_ADDRESS        = "HMAC";
	public static final String CMD_GPS_TRACKER_SEND_ERASE_REQUEST       = "ERASE";
	public static final String CMD_GPS_TRACKER_WRITE_DATE_UTC           = "SETDATE";
	public static final String CMD_GPS_TRACKER_WRITE_AGPS_DATA          = "AGPS";

	/* *** RESPONSES MODULE GPS TRACKER *** */
	public static final String SUCCESS_SEND_ERASE_REQUEST               = "ERASE OK";
	/**
	 * The device's ASCII replies are compared against these strings, so any change here must match
	 * the device's exact text, spaces included.
	 */
	public static final String SUCCESS_SEND_AGPS_DATA                   = "AGPS OK";
	public static final String SUCCESS_SET_DATE_UTC                     = "SETDATE OK";
	public static final String FAILURE_SEND_ERASE_REQUEST               = "ERASE FAILURE";
	public static final String FAILURE_SEND_AGPS_DATA                   = "AGPS FAILURE";
	public static final String FAILURE_SET_DATE_UTC                     = "SETDATE FAILURE";

}
