package com.cyvotia.app433929.a;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON Utilities.
 * 
 */
public final class JsonUtils {

	/**
	 * Parse json from input stream.
	 * 
	 * @param is - input stream.
	 * @return json object.
	 * @throws IOException - on I/O error.
	 * @throws JSONException if JSON parse error.
	 */

	public static final JSONObject parseJson(InputStream is)
			throws IOException, JSONException {
		// A null stream becomes "", which JSONObject rejects with JSONException. The newlines
		// readText adds count as JSON whitespace.
		return new JSONObject(Streams.readText(is, "UTF-8"));
	}
}
