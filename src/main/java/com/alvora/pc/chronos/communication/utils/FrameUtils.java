package com.alvora.pc.chronos.communication.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;

/**
 * Byte and text conversions used to build and read the GPS Tracker frames.
 */
public class FrameUtils {

	/**
	 * Drops the trailing zero and blank bytes, for example the unused end of a length buffer.
	 */
	public static byte[] trim(byte[] data) {
		int end = data.length;
		// Only trailing bytes are dropped, and zeros inside the data stay. For example,
		// {'4','2',0,0} gives {'4','2'}, and an array of only zeros or blanks gives an empty one.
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
			// Blank text, and numbers beyond the long range, also give -1.
			return Long.parseLong(new String(data, StandardCharsets.US_ASCII).trim());
		} catch (NumberFormatException e) {
			return -1L;
		}
	}

	public static byte[] copyArray(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}

	public static String toHexString(byte[] data) {
		// Two upper-case digits per byte with no separator: {0x0A, (byte) 0xFF} gives "0AFF".
		return HexFormat.of().withUpperCase().formatHex(data);
	}

	public static byte[] hexStringToByteArray(String hex) {
		// Needs an even count of hex digits in either case; otherwise it throws
		// IllegalArgumentException.
		return HexFormat.of().parseHex(hex);
	}

	/**
	 * The serial number text that the tracker sends (hex digits) as its decimal value, so that
	 * "075BCD15" gives "123456789"; empty when it is not hex text.
	 */
	public static String toDecimalString(String hex) {
		try {
			// Any length is accepted, and leading zeros disappear from the result.
			return new BigInteger(hex.trim(), 16).toString();
		} catch (NumberFormatException e) {
			return "";
		}
	}
}
