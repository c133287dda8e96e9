package com.alvora.pc.chronos.utils;

import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.ImageIcon;

/**
 * Image, date and text helpers of the pages.
 */
public class Utils {

	private static Utils utils;

	public static Utils get() {
		if (utils == null) {
			utils = new Utils();
		}
		return utils;
	}

	/**
	 * The classpath image at that path, scaled to the given size.
	 */
	public ImageIcon getImageIcon(String path, int width, int height) {
		// The path is relative to the classpath root, without a leading slash.
		Image image = new ImageIcon(Utils.class.getClassLoader().getResource(path)).getImage();
		// The aspect ratio is not kept; the width and height are used as given.
		return new ImageIcon(image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}

	public static String getUTCTime(Date date, String pattern) {
		// A new format is made on each call because SimpleDateFormat is not thread-safe and would
		// keep its time zone.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/**
	 * The last n characters of the text, or the whole text when it is shorter.
	 */
	public static String getLastString(String text, int n) {
		return text.substring(Math.max(0, text.length() - n));
	}
}
