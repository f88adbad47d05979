/*
 * Opens URLs with java.net.URLConnection and 20-second connect and read timeouts; it needs no
 * setup, so start and stop do nothing. open sets HTTP_OK only once getInputStream returns, and
 * each caught exception maps to a Downloader error status instead. contentLength is never set, so
 * AbstractDownloader reports progress in kilobytes.
 */
package com.cyvotia.app433929.net;

import android.content.Context;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.MessageListener;
import com.cyvotia.app433929.system.StatsModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlStreamDownloader extends AbstractDownloader {

	/**
	 * Both timeouts are in milliseconds.
	 */
	private int connectTimeout = 20000;
	private int readTimeout = 20000;

	public UrlStreamDownloader(Context c) {
		super(c);
	}

	@Override
	public void start(Context c) { /* no-op */ }

	@Override
	public void stop(Context c) { /* no-op */ }
	
	@Override
	public final DownloadResult open(String url, MessageListener listener) {

		DownloadResult result = new DownloadResult();
		try {
			StatsModule.getLogger().info("Opening URL [" + url + "]");
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// For http URLs, a 404 response makes getInputStream throw FileNotFoundException,
			// which maps to ERROR_FILE_NOT_FOUND below.
			result.stream = connection.getInputStream();
			result.status = HTTP_OK;
		} catch (MalformedURLException e) {
		    ErrorReporter.logWarning("Invalid URL " + url, e);
			result.status = ERROR_INVALID_URL;
		} catch (ConnectTimeoutException e) {
		    ErrorReporter.logWarning("Connection timeout " + url, e);
			result.status = ERROR_CONNECTION_TIMEOUT;
		} catch (FileNotFoundException e) {
		    ErrorReporter.logWarning("Resource not found " + url, e);
			result.status = ERROR_FILE_NOT_FOUND;
		} catch (IOException e) {
		    ErrorReporter.logWarning("Connection failure " + url, e);
			result.status = ERROR_CONNECTION_FAILURE;
		}
		return result;
	}
}
