package com.cyvotia.app433929.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides methods for getting data from InputStreams.
 * 
 */
public final class Streams {

	/**
	 * Put an InputStream into a String. Return the String.
	 * @param is the input stream.
	 * @param encoding the encoding to read the data via.
	 * @return the String representation of the InputStream. 
	 * @throws IOException if IOException occurs.
	 */
	public static final String readText(InputStream is, String encoding) 
	throws IOException {
		// A null stream gives "".
		String result = "";
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			// The caller's stream is not closed here.
			BufferedReader reader = new BufferedReader(new InputStreamReader (is, encoding));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				} else {
					// readLine strips \n, \r\n or \r, and each line is re-ended with \n. So CRLF
					// becomes LF, and any non-empty result ends with \n.
					sb.append(line).append("\n");
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Reads the lines of an InputStream as UTF-8, each ending in a newline.
	 * @param is the input stream.
	 * @return the lines, or null if the stream is null.
	 * @throws IOException on IO errors reading from the stream.
	 */
	public static final String [] readLines(InputStream is) 
	throws IOException {
		// A null stream gives null. An empty stream gives an empty array.
		String [] result = null;
		if (is != null) {
			List lines = new LinkedList();
			BufferedReader reader = new BufferedReader(new InputStreamReader (is, "UTF-8"));
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				} else {
					// Each element keeps a trailing \n, unlike raw readLine output.
					lines.add(line + "\n");
				}
			}
			result = (String [])lines.toArray(new String [lines.size()]);
		}

		return result;
	}

}
