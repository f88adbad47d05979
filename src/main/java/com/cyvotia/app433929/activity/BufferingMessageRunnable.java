/*
 * Sets the text of the video buffering dialog on the UI thread to "Buffering... " plus the given
 * percent, formatted with the activity's numberFormat.
 */
package com.cyvotia.app433929.activity;

final class BufferingMessageRunnable implements Runnable {

	private VideoBufferCallback owner;
	private float percent;

	BufferingMessageRunnable(VideoBufferCallback owner, float percent) {
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public final void run() {
		owner.preparedListener.progressDialog.setMessage("Buffering... "
				+ owner.preparedListener.activity.numberFormat
						.format(percent) + "%");
	}
}
