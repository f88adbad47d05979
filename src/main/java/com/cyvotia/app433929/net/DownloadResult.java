/*
 * Holds what open returns: stream, Downloader status, and body length, -1 when unknown.
 */
package com.cyvotia.app433929.net;

import java.io.InputStream;

public final class DownloadResult {

	public InputStream stream;
	public int status;
	public long contentLength = -1;

}
