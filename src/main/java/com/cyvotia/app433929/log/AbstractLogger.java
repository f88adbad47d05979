package com.cyvotia.app433929.log;

/**
 * Logging back end; each implementation decides which calls reach the output.
 */
public abstract class AbstractLogger {

	/**
	 *  Do we need to log debug info?
	 *  
	 * @return true if in debug mode
	 */
	public abstract boolean isDebugEnabled();
	
	/**
	 * Log debug message.
	 * 
	 * @param message Message to be logged.
	 */
	public abstract void debug(String message);
	
	/**
	 * Log info.
	 * 
	 * @param message Message to be logged.
	 */
	public abstract void info(String message);
	
	/**
	 * Log critical error.
	 * 
	 * @param message Message to be logged.
	 */
	public abstract void severe(String message);
	
	/**
	 * Log warning error message.
	 * 
	 * @param message Message to be logged.
	 */
	public abstract void warning(String message);
	
	/**
	 * Log warning error message.
	 * 
	 * @param message Message to be logged.
	 * @param t Throwable to be logged.
	 */
	public abstract void warn(String message, Throwable t);
	
	/**
	 * Log error message.
	 * 
	 * @param message Message to be logged.
	 * @param t Throwable to be logged.
	 */
	public abstract void error(String message, Throwable t);
}
