package com.cyvotia.app433929.a;

import com.cyvotia.app433929.error.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Creates a hex digest.
 * 
 */
public final class HexDigest {

	/**
	 * Creates an MD5 hex digest from a string. 
	 * @param s the string.
	 * @return the hex digest.
	 */
	public static final String md5Hex(String s) {
		// Stays empty if MD5 is unavailable.
		String result = "";
		try {
			
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte [] md5Bytes = digest.digest();
			StringBuilder hexValues = new StringBuilder();
			for (int i = 0 ; i < md5Bytes.length ; ++ i) {
				// The mask maps a byte to 0-255 so negatives don't widen to ffffffxx. Byte -1
				// becomes 255, giving "ff".
				String hex = Integer.toHexString(md5Bytes[i] & 0xFF);
				// Pads a single digit, e.g. "5" becomes "05", so each byte gives two characters.
				if (hex.length() == 1) {
					hexValues.append("0");
				}
				hexValues.append(hex);
			}
			result = hexValues.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}

		// 32 character hex string:
		return result;
	}

}
