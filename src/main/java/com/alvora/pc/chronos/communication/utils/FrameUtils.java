package com.alvora.pc.chronos.communication.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Byte and text conversions used to build and read the GPS Tracker frames.
 */
public class FrameUtils {

	private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

	/**
	 * Drops the trailing zero and blank bytes, for example the unused end of a length buffer.
	 */
	public static byte[] trim(byte[] data) {
		int end = data.length;
		while (end > 0 && (data[end - 1] == 0 || Character.isWhitespace(data[end - 1]))) {
			end--;
		}
		return Arrays.copyOf(data, end);
	}

	/**
	 * Reads ASCII decimal digits; -1 when they are not a number.
	 */
	public static long toLong(byte[] data) {
		try {
			return Long.parseLong(new String(data, StandardCharsets.US_ASCII).trim());
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	public static byte[] copyArray(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	public static String toHexString(byte[] data) {
		char[] hex = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			hex[i * 2] = HEX_ARRAY[(data[i] & 0xFF) >>> 4];
			hex[i * 2 + 1] = HEX_ARRAY[data[i] & 0x0F];
		}
		return new String(hex);
	}

	public static byte[] hexStringToByteArray(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return data;
	}

	/**
	 * The serial number text that the tracker sends (hex digits) as its decimal value, so that
	 * "075BCD15" gives "123456789"; empty when it is not hex text.
	 */
	public static String toDecimalString(String hex) {
		try {
			return new BigInteger(hex.trim(), 16).toString();
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
