/*
 * Streams a URL's body into a caller's OutputStream with progress messages and a size cap, while
 * the subclass's open sets up the connection. download calls open and reads its stream only when
 * the status has the success bit and not the error bit. It copies the stream in 4 KB chunks until
 * end of stream and then closes it. The result is HTTP_OK, ERROR_FILE_TOO_LARGE, open's own
 * failure status, or ERROR_CONNECTION_FAILURE after an I/O error.
 */
package com.cyvotia.app433929.net;

import android.content.Context;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.MessageListener;
import com.cyvotia.app433929.system.StatsModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class AbstractDownloader implements Downloader {
	
	//5 MB
	private long maxSize = 5 * 1024 * 1024;
	private int bufferSize = 4 * 1024;
	protected Context context;
	
	public AbstractDownloader(Context context) {
		this.context = context;
	}
	
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	/**
	 * Progress text: with a known length, 2,048 of 8,192 bytes formats as "25"; without one,
	 * 1,536,000 bytes is 1500 KB, shown as "1,500KB".
	 */
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	@Override
	public final int download(String url, OutputStream out, MessageListener listener) {

		InputStream in = null;
		try {

			// HTTP_OK (0x01000001) masked with both bits gives DOWNLOAD_OK, so its stream is read;
			// every ERROR_* value masks to DOWNLOAD_ERROR, so the listener gets net_error and that
			// status is returned unchanged.
			DownloadResult result = open(url, listener);
			// success bit set and error bit not set
			if ((result.status & (Downloader.DOWNLOAD_OK | Downloader.DOWNLOAD_ERROR)) == Downloader.DOWNLOAD_OK) {
				in = result.stream;
				if (listener != null) {
					listener.onMessage(context.getString(R.string.net_downloading));
				}
				
				int status = Downloader.HTTP_OK;
				
				BufferedInputStream bin = new BufferedInputStream(in, bufferSize);
				byte[] buffer = new byte[bufferSize];
				
				int read = 0;
				long total = 0;
				long len = result.contentLength;
				// only end of stream stops the loop, empty reads are skipped
				while((read = bin.read(buffer,0,buffer.length)) >= 0) {
					if (read == 0) {
						continue;
					}
					StatsModule.getLogger().debug("Read [" + read + "] bytes");
					total += read;
					if (listener != null) {
						if (len > 0) {
							listener.onMessage(context.getString(R.string.net_downloading)+ percentFormat.format(((float)total/len)*100f) + "%");
						} else {
							listener.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(((float)total)/1024f));
						}
					}
					
					// Checked after counting but before writing, so the chunk that crosses the cap
					// is not written while earlier chunks stay in out. With the 5,242,880-byte
					// default, a read that lifts total from 5,242,000 to 5,246,096 stops here; a
					// cap of 0 or -1 turns the check off.
					if (maxSize > 0 && total > maxSize) {
						status = Downloader.ERROR_FILE_TOO_LARGE;
						break;
					}
					
					StatsModule.getLogger().debug("Writing [" + read + "] bytes");
					out.write(buffer, 0, read);
				}
				
				out.flush();
				return status;
			}
			
			if (listener != null) {
				listener.onMessage(context.getString(R.string.net_error));
			}
			return result.status;
		} catch (IOException e) {

		    ErrorReporter.report(e);
			
		} finally {
			if (in != null) {
				try {in.close();} catch (IOException e) {
                    ErrorReporter.report(e);					
				}
			}
		}
		return Downloader.ERROR_CONNECTION_FAILURE;
	}
	
	@Override
	public abstract DownloadResult open(String url, MessageListener listener);
	
	/**
	 * Get max size.
	 * -1 for no maximum
	 * 
	 * @return size in bytes
	 */
	public final long getMaxSize() {
		return maxSize;
	}
	
	/**
	 * Set max size.
	 * -1 for no maximum
	 * 
	 * @param size in bytes
	 */
	public final void setMaxSize(long size) {
		maxSize = size;
	}
	
	
	
	
}
