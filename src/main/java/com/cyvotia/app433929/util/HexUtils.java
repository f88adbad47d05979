/*
 * Converts byte by byte, so empty input gives an empty string.
 */
package com.cyvotia.app433929.util;

/**
 * Lower-case hex text of bytes, two digits per byte.
 */
public final class HexUtils {

	public static final String toHex(byte[] bytes) {
		StringBuilder hexValues = new StringBuilder();
		for (int i = 0; i < bytes.length; ++i) {
			// & 0xFF maps a negative byte to 0..255, so -1 gives ff, not ffffffff; a one-digit
			// value such as 10 gives a, padded below to 0a.
			String hex = Integer.toHexString(bytes[i] & 0xFF);
			if (hex.length() == 1) {
				hexValues.append("0");
			}
			hexValues.append(hex);
		}
		return hexValues.toString();
	}
}
