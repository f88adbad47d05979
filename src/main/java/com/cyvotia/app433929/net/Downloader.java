/*
 * Contract for URL fetchers, with status codes built from two flag bits: DOWNLOAD_OK (0x01000000)
 * marks success and DOWNLOAD_ERROR (0x10000000) marks failure, so callers mask a status with both
 * and compare. HTTP_OK carries the success bit; each error constant carries the error bit plus its
 * own low bits.
 */
package com.cyvotia.app433929.net;

import android.content.Context;

import com.cyvotia.app433929.listener.MessageListener;

import java.io.OutputStream;

public interface Downloader {
	public static final int DOWNLOAD_OK =               0x01000000;
	public static final int HTTP_OK =                   0x01000001;
	
	public static final int DOWNLOAD_ERROR =            0x10000000;
	public static final int ERROR =                     0x10000100;
	public static final int ERROR_FILE_NOT_FOUND =      0x10000001;
	public static final int ERROR_INVALID_URL =         0x10001001;
	public static final int ERROR_CONNECTION_TIMEOUT =  0x10001000;
	public static final int ERROR_CONNECTION_FAILURE =  0x10000011;
	public static final int ERROR_FILE_TOO_LARGE =      0x10001010;
	
	public static final int ERROR_OUT_OF_MEMORY =       0x10000010;
	
	int download(String url, OutputStream out, MessageListener listener);
	
	DownloadResult open(String url, MessageListener listener);
	
	void start(Context c);
	
	void stop(Context c);
}
