package com.cyvotia.app433929.media.audio;

/**
 * Listens to events produced by the media player.  See callback implementation on audio controller for details.
 */
public interface AudioEventListener {

	/**
	 * onBufferingUpdate(float)
	 * 
	 * Called with the buffered fraction of the media, between 0 and 1.
	 */
	public void onBufferingUpdate(float buffered);

	/**
	 * onError(String)
	 * 
	 * Called when an error occurs. Give a message as to what the error is.
	 */
	public void onError(String message);

	/**
	 * 
	 * onPrepared()
	 * 
	 * Called when the media has been prepared.
	 */
	public void onPrepared();

	/**
	 * onProgress(float percentage)
	 * 
	 * Called with the playing position as a fraction of the duration.
	 */
	public void onProgress(float percentage);

	/**
	 * onStarted()
	 * 
	 * Called when playback has started.
	 */
	public void onStarted();

	/**
	 * onPaused()
	 * 
	 * Called when playback is paused.
	 */
	public void onPaused();

	/**
	 * onConnected()
	 * 
	 * Called once the audio service is connected.
	 */
	public void onConnected();

	/**
	 * onResumed()
	 * 
	 * Called when playback is restarted.
	 */
	public void onResumed();

	/**
	 * onCompletion()
	 * 
	 * Called when the player completes.
	 */
	public void onCompletion();

}
