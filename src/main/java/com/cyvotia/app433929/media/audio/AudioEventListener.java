package com.cyvotia.app433929.media.audio;

/**
 * Listens to events produced by the media player.  See callback implementation on audio controller for details.
 */
public interface AudioEventListener {

	/**
	 * onProgress(float)
	 * 
	 * Called with the buffered fraction of the media, between 0 and 1.
	 */
	public void onProgress(float progress);

	/**
	 * onError(String)
	 * 
	 * Called when an error occurs. Give a message as to what the error is.
	 */
	public void onError(String message);

	/**
	 * 
	 * onSeekComplete()
	 * 
	 * Called when the media has been prepared.
	 */
	public void onSeekComplete();

	/**
	 * onBufferUpdate(float percentage)
	 * 
	 * Called with the playing position as a fraction of the duration.
	 */
	public void onBufferUpdate(float percentage);

	/**
	 * onResume()
	 * 
	 * Called when playback has started.
	 */
	public void onResume();

	/**
	 * onStop()
	 * 
	 * Called when playback is paused.
	 */
	public void onStop();

	/**
	 * onStart()
	 * 
	 * Called once the audio service is connected.
	 */
	public void onStart();

	/**
	 * onPause()
	 * 
	 * Called when playback is restarted.
	 */
	public void onPause();

	/**
	 * onCompletion()
	 * 
	 * Called when the player completes.
	 */
	public void onCompletion();

}
