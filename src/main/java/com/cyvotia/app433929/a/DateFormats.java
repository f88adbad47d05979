package com.cyvotia.app433929.a;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * DateFormatting utilities.
 * 
 */
public final class DateFormats {

	/**
	 * HTTP Date format.
	 */
	public static final DateFormat HTTP_DATE_FORMAT = 
		new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

	/**
	 * Date and time in 12H format.
	 */
	public static final DateFormat DATE_TIME_12H_FORMAT = 
		new SimpleDateFormat("dd MMM yyyy h:mm a");

	/**
	 * Time in 12H format.
	 */
	private static DateFormat TIME_12H_FORMAT = new SimpleDateFormat("h:mm a");

	/**
	 * Shorter form.
	 */
	private static DateFormat SHORT_DATE_TIME_FORMAT = new SimpleDateFormat("MM/dd h:mm a");
	
	
}
