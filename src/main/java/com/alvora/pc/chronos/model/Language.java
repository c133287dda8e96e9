package com.alvora.pc.chronos.model;

/**
 * The languages of the user interface.
 */
public enum Language {
	ENGLISH, FRENCH
}
