/*
 * Static wrappers over android.util.Base64 that fix NO_WRAP for both directions.
 */
package com.cyvotia.app433929.util;

import android.util.Base64;

/**
 * Base64 without line breaks, so encoded text never holds the '|', ':', ',' or newline that
 * separate the fields of cache and session files.
 */
public final class Codec {

	public static final byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static final byte[] decode(String s) {
		// Lines from Streams.readLines keep their trailing newline.
		return Base64.decode(s.trim(), Base64.NO_WRAP);
	}

	public static final String decodeToString(String s) {
		// new String uses the default charset, which must match the charset the encoded bytes came
		// from.
		return new String(decode(s));
	}
}
