package com.cyvotia.app433929.a;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Utilities for getting stack traces.
 * 
 */
public final class StackTraces {

	/**
	 * Returns the stack trace for the Throwable as a String.
	 * @param th The throwable.
	 * @return stack trace as String.
	 */
	public static final String getStackTraceString(Throwable th) {
		// The message is a fallback, returned only if flushing throws. A null throwable throws
		// NullPointerException.
		String result = th.getMessage();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		th.printStackTrace(printWriter);
		// The catch is needed because writer is typed as Writer, whose flush declares IOException.
		try {
			printWriter.flush();
			writer.flush();
			result = writer.toString();
		} catch (IOException e) {
			// Ignore.
		}
		return result;
	}

}
