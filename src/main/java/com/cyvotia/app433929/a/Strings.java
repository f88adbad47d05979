package com.cyvotia.app433929.a;

/**
 * Utilities for determining the state of Strings.
 * 
 */
public final class Strings {

	/**
	 * Indicates if the string is empty or null. 
	 * @param s the string to check.
	 * @return true if the string is either null or empty.
	 */
	public static final boolean isEmpty(String s) {
		// A whitespace-only string counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Determines if a String is null or not set.
	 * @param s the String to check.
	 * @return true if the string is null or contains a known null value.
	 */
	public static final boolean isEmptyOrNull(String s) {
		boolean result = isEmpty(s);
		if (!result) {
			// s is non-null here. The literal text "null", in any case and surrounding spaces,
			// counts as unset.
			result = s.trim().equalsIgnoreCase("null");
		}
		return result;
	}

}
