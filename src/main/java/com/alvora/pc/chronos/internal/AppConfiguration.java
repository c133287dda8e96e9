/*
 * Loads the properties file from the working directory once, in a lazily created singleton.
 * Lookups check a JVM system property of the same key first, then the file, then the caller's
 * default. Values added with addConfig stay in memory until saveConfig writes the whole loaded set
 * back to the same file; system properties are not part of that set. A missing file just leaves
 * the set empty, and read or write errors are logged, not thrown.
 */
package com.alvora.pc.chronos.internal;

import com.alvora.chronos.logger.external.LogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The tool's settings: a key's system property when it is set, else its value in the properties
 * file of the project directory, else the caller's default.
 */
public class AppConfiguration {

	public static final String CONFIG_FILE_NAME = "chronos.properties";

	private static AppConfiguration config;

	private final Properties properties = new Properties();

	/**
	 * Runs once per process, from get, so changes made to the file on disk afterwards are not
	 * read.
	 */
	private AppConfiguration() {
		File file = getConfigFile();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				LogManager.GET().getLogger().error("Cannot read " + file, e);
			}
		}
	}

	/**
	 * Synchronized so that two first callers cannot build two instances with separate property
	 * sets.
	 */
	public static synchronized AppConfiguration get() {
		if (config == null) {
			config = new AppConfiguration();
		}
		return config;
	}

	public String getString(String key, String defaultValue) {
		String value = System.getProperty(key);
		if (value == null) {
			value = properties.getProperty(key, defaultValue);
		}
		return value;
	}

	public int getInt(String key, int defaultValue) {
		try {
			// The default goes through as text and back, so a missing key returns it. A present
			// but non-numeric value such as "abc" also returns the default.
			return Integer.parseInt(getString(key, String.valueOf(defaultValue)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public long getLong(String key, long defaultValue) {
		try {
			return Long.parseLong(getString(key, String.valueOf(defaultValue)).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void addConfig(String key, String value) {
		properties.setProperty(key, value);
	}

	/**
	 * Overwrites the file with the whole in-memory set, including the keys loaded at start.
	 */
	public void saveConfig() {
		try (OutputStream out = new FileOutputStream(getConfigFile())) {
			properties.store(out, null);
		} catch (IOException e) {
			LogManager.GET().getLogger().error("Cannot save " + getConfigFile(), e);
		}
	}

	/**
	 * user.dir is the directory the JVM was started in, so both the properties file and the AGPS
	 * folders follow where the tool is launched.
	 */
	public String getProjectDirectory() {
		return System.getProperty("user.dir");
	}

	private File getConfigFile() {
		return new File(getProjectDirectory(), CONFIG_FILE_NAME);
	}
}
