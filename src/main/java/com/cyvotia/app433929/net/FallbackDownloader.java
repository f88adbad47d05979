/*
 * Tries a primary Downloader and, when it reports a failure, repeats the same call on a fallback.
 * A failure here is a status with the error bit and without the success bit. ERROR_FILE_TOO_LARGE
 * and ERROR_OUT_OF_MEMORY are excluded and returned as they are. An exception thrown by the
 * primary counts as the generic ERROR, so it also falls back. start and stop pass through to both,
 * primary first.
 */
package com.cyvotia.app433929.net;

import android.content.Context;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.MessageListener;
import com.cyvotia.app433929.system.StatsModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {

	private Downloader primary;
    private Downloader fallback;
	
	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}
	
	@Override
	public final int download(String url, OutputStream out, MessageListener listener) {
		int status = Downloader.ERROR;
		// The primary writes to a buffer that reaches out only when there is no fallback, so bytes
		// it wrote before failing are not left ahead of the fallback's bytes.
		ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
		try {
			status = primary.download(url, primaryOut, listener);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		
		// error bit set and success bit not set
		if ((status & (Downloader.DOWNLOAD_OK | Downloader.DOWNLOAD_ERROR)) == Downloader.DOWNLOAD_ERROR
				&& status != Downloader.ERROR_FILE_TOO_LARGE
				&& status != Downloader.ERROR_OUT_OF_MEMORY
		) {
		    StatsModule.getLogger().warning("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			// The fallback writes straight to out; whatever the primary had buffered is discarded.
			status = fallback.download(url, out, listener);
		} else {
			try {
				// For success or the two excluded errors, the primary's buffered bytes are copied
				// to out in one step, so its whole body is held in memory first; a failed copy
				// turns the status into ERROR_CONNECTION_FAILURE.
				primaryOut.writeTo(out);
			} catch (IOException e) {
				ErrorReporter.report(e);
				status = Downloader.ERROR_CONNECTION_FAILURE;
			}
		}
		return status;
	}

	@Override
	public final DownloadResult open(String url, MessageListener listener) {
		DownloadResult result = new DownloadResult();
		// Preset so that if primary.open throws, the status still has the error bit and the
		// fallback is tried.
		result.status = Downloader.ERROR;
		try {
			result = primary.open(url, listener);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		
		if ((result.status & (Downloader.DOWNLOAD_OK | Downloader.DOWNLOAD_ERROR)) == Downloader.DOWNLOAD_ERROR
				&& result.status != Downloader.ERROR_FILE_TOO_LARGE
                && result.status != Downloader.ERROR_OUT_OF_MEMORY
		) {
            StatsModule.getLogger().warning("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			result = fallback.open(url, listener);
		}
		return result;
	}

	@Override
	public final void start(Context c) {
		primary.start(c);
		fallback.start(c);
	}

	@Override
	public final void stop(Context c) {
		primary.stop(c);
		fallback.stop(c);
	}

}
