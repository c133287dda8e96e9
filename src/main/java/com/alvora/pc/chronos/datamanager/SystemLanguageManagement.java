/*
 * Holds the UI language. The constructor reads it from configuration, defaulting to English, and
 * setLanguageProperties maps it to a Locale and loads the ResourceBundle at LANGUAGE_FILE_DIR that
 * getText reads from. Each language change also writes the choice back to configuration and saves
 * it.
 */
package com.alvora.pc.chronos.datamanager;

import com.alvora.chronos.logger.external.LogManager;
import com.alvora.pc.chronos.constant.LanguageConstant;
import com.alvora.pc.chronos.constant.SystemConstants;
import com.alvora.pc.chronos.internal.AppConfiguration;
import com.alvora.pc.chronos.model.Language;

import java.util.Locale;
import java.util.ResourceBundle;

public class SystemLanguageManagement implements LanguageConstant, SystemConstants {
	
	private static SystemLanguageManagement languageMN;
	private AppConfiguration config = AppConfiguration.get();
	private String currentLanguage = Language.ENGLISH.toString();
	private String language;
	private String country;
	private Locale languageLocale;
	private ResourceBundle messages;
	
	private SystemLanguageManagement() {
		currentLanguage = config.getString(SYSTEM_LANGUAGE_KEY, Language.ENGLISH.toString());
		setLanguageProperties(currentLanguage);
	}
	
	/**
	 * ResourceBundle.getString throws MissingResourceException when the key is absent.
	 */
	public String getText(String text){
		return messages.getString(text);
	}
	
	public static SystemLanguageManagement get(){
		if(languageMN==null){
			languageMN = new SystemLanguageManagement();
		}
		return languageMN;
	}
	
	public Locale getSystemLocale(){
		return languageLocale;
	}
	
	public void setLanguage(String language){
		// Stores the input as given, so getCurrentLanguage may return, for example, "french" while
		// configuration holds the normalized name.
		currentLanguage = language;
		setLanguageProperties(currentLanguage);
	}
	
	public String getCurrentLanguage(){
		return currentLanguage;
	}
	
	private void setLanguageProperties(String name){
		// Null or empty input is logged and ignored, leaving the previous locale and bundle in
		// place.
		if(name==null || name.isEmpty()){
			LogManager.GET().getLogger().error("Input Language is empty!");
			return;
		}
		name = name.toUpperCase();
		// Matching is case-insensitive. Any name other than French falls back to English, and the
		// stored config value is always one of the two Language strings in lower case.
		if(name.equals(Language.FRENCH.toString())){
			this.language = LANGUAGE_FRENCH;
			this.country = COUNTRY_CODE_FRANCE;
			config.addConfig(SYSTEM_LANGUAGE_KEY, Language.FRENCH.toString().toLowerCase());
		}else{
			this.language = LANGUAGE_ENGLISH;
			this.country = COUNTRY_CODE_AMERICAN;
			config.addConfig(SYSTEM_LANGUAGE_KEY, Language.ENGLISH.toString().toLowerCase());
		}
		languageLocale = new Locale(language, country);
		messages = ResourceBundle.getBundle(LANGUAGE_FILE_DIR, languageLocale);
		saveLanguageToFile();
	}
	
	public void saveLanguageToFile(){
		config.saveConfig();
	}
	
	
}
