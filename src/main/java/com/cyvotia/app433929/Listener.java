package com.cyvotia.app433929;

/**
 * Listener for progress updates.
 * 
 */
public interface Listener {

	/**
	 * Called when the task is complete.
	 */
	void onComplete();

	/**
	 * Called when progress is made.
	 * @param percent the progress value.
	 */
	void onProgress(int percent);

}
