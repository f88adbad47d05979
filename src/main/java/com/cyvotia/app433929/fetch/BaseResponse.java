/*
 * Holds a response status that starts as Downloader.DOWNLOAD_ERROR until setStatus replaces it;
 * subclasses cannot override either accessor.
 */
package com.cyvotia.app433929.fetch;

import com.cyvotia.app433929.net.Downloader;

public abstract class BaseResponse implements Response {

	private int status = Downloader.DOWNLOAD_ERROR;

	@Override
	public final int getStatus() {
		return status;
	}

	@Override
	public final void setStatus(int status) {
		this.status = status;
	}
}
