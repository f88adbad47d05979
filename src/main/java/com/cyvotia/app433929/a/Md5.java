package com.cyvotia.app433929.a;

import com.cyvotia.app433929.error.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5 hash algorithm.
 * 
 */
public final class Md5 {

	/**
	 * MessageDigest.
	 */
	private static MessageDigest digest = null;
	
	static {
		// If this fails, digest stays null and md5() retries the lookup on every call.
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * MD5 hash the string.
	 * @param string The string to hash.
	 * @return a hash of the string.
	 */
	public static synchronized String md5(String string) {
		// If MD5 is unavailable, the input string is returned unchanged.
		String result = string;
		try {
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			byte [] bytes = digest.digest(string.getBytes());
			// Signum 1 keeps the value non-negative.
			BigInteger big = new BigInteger(1, bytes);
			String s = big.toString(16);
			// toString drops leading zeros, so pad back to 32 hex digits (16 bytes x 2).
			while (s.length() < 32) {
				s = "0" + s;
			}
			result = s;
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}

		return result;
	}
}
