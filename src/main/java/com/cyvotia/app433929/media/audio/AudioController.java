package com.cyvotia.app433929.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceCallbackStub;
import com.cyvotia.remote.IAudioService;

/**
 * AudioController is used to start a media session through the  AudioService interface.
 * 
 * When responses to audio state changes are desired, provide an AudioEventListener for the initialization call.
 *
 */
public final class AudioController {

  /* which media is currently playing */
  private String mediaUrl, lastMediaUrl, feedUrl, title, entryUrl;
  /* Parent app context and service intent for service initialization and binding */
  private Context context;
  private Intent serviceIntent = null;
  /* Interface to the audio service */
  IAudioService remoteService = null;
  /* Tracks the state of the service */
  private boolean bound = false, started = false;
  /* Event listener */
  AudioEventListener listener = null;
  /**
   * Highest buffered fraction seen by the callback adapter; it is never lowered.
   */
  float maxProgress = 0f;
  final AudioServiceCallbackStub callback = new AudioCallbackAdapter(this);
  private ServiceConnection connection = new AudioServiceConnection(this);

  public final String getCurrentUrl() {
    if (remoteService != null) {
      try {
        return remoteService.getCurrentUrl();
      } catch (RemoteException e) {
        ErrorReporter.report(e);
      }
    }
    // Falls back to the media URL given to initialize() when not connected or when the remote call
    // fails.
    return lastMediaUrl;
  }

  /**
   * Initializes the AudioController. All media plays inside of a service so that it can run in the background and still be accessed by the app.
   * The service is started and bound right away. It keeps running after you unbind from it, so to stop the service all together, use the
   * stop() method on the AudioController.
   * 
   * The given listener, if any, receives the various audio events.
   */
  public final void initialize(Context context, String feedUrl, String title, String entryUrl, String media, AudioEventListener eventListener) {
    this.context = context;
    listener = eventListener;
    mediaUrl = media;
    this.feedUrl = feedUrl;
    this.title = title;
    lastMediaUrl = mediaUrl;
    this.entryUrl = entryUrl;

    serviceIntent = new Intent(context, AudioService.class);

    // Started before binding so the service keeps running after unbindService(). Only stop() ends
    // it.
    context.startService(serviceIntent);
    this.context = context;
    // Binding completes asynchronously in AudioServiceConnection, so remoteService is still null
    // when this returns. started is set only on a successful bind, and it gates
    // release().
    if (!bindService()) {
      if (listener != null)
        listener.onError("Failed to bind to audio service");
    } else
      started = true;

  }

  /**
   * getBufferedPercent()
   * 
   * Returns how much of the media the service has buffered, in percent.
   */
  public final float getBufferedPercent() {
    try {
      // The service's value is a percentage, 0 to 100. 0 is also returned when not connected or on
      // failure.
      if (remoteService != null)
        return remoteService.getBufferedPercent();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
    return 0f;
  }

  /**
   * getDuration()
   * 
   * Get the duration of the current media.
   */
  public final int getDuration() {
    try {
      if (remoteService != null)
        return remoteService.getDuration();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
    // 0 also means not connected or the call failed.
    return 0;
  }

  /**
   * isPlaying()
   * 
   * Returns boolean: true if the audio is currently playing, false if it's not.
   */
  public final boolean isPlaying() {
    try {
      if (remoteService != null)
        return remoteService.isPlaying();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
    return false;
  }

  /**
   * startProgressUpdates()
   * 
   * Starts the service's progress updates.
   */
  public final void startProgressUpdates() {
    try {
      if (remoteService != null)
        remoteService.startProgressUpdates();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * stopProgressUpdates()
   * 
   * Stops the service's progress updates.
   */
  public final void stopProgressUpdates() {
    try {
      if (remoteService != null)
        remoteService.stopProgressUpdates();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * prepare()
   * 
   * Prepares the current media in the service.
   */
  public final void prepare() {
    try {
      // Not guarded for null. Without a connection, the exception is caught and reported, and its
      // message, possibly null, is passed to the listener.
      remoteService.prepare();
    } catch (Exception e) {
      ErrorReporter.report(e);

      if (listener != null)
        listener.onError(e.getMessage());
    }
  }

  /**
   * resume()
   * 
   * Restarts the paused media.
   */
  public final void resume() {
    try {
      remoteService.resume();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * play()
   * 
   * Starts playing the prepared media.
   */
  public final void play() {
    try {
      remoteService.play();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * release()
   * 
   * Releases the media player in the service, at most once per initialize().
   */
  public final void release() {
    // After the first call this is a no-op until the next successful initialize().
    if (started) {
      try {
        remoteService.release();
      } catch (Exception e) {
        ErrorReporter.report(e);
      }
      started = false;
    }
  }

  /**
   * stop()
   * 
   * Unbinds from the AudioService. Unless media is playing, the media is released and the service stopped first.
   */
  public final void stop() {
    // While playing, the service is left running and only unbound, so audio continues in the
    // background. This requires initialize() to have set context and serviceIntent.
    if (!isPlaying()) {
      release();
      context.stopService(serviceIntent);
    }
    unbindService();
  }

  /**
   * pause()
   * 
   * Pauses the current media.
   */
  public final void pause() {
    try {
      remoteService.pause();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * seekTo( int in milliseconds )
   * 
   * Seek to the specified position in the current media.
   */
  public final void seekTo(int millis) {
    try {
      remoteService.seekTo(millis);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  void initMedia() {
    try {
      remoteService.init(feedUrl, mediaUrl, title, entryUrl);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * bindService()
   * 
   * Bind to the service.
   */
  public final boolean bindService() {
    // BIND_AUTO_CREATE creates the service if needed. false means no binding was made and no
    // connection callback follows.
    bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
    return bound;
  }

  /**
   * unbindService()
   * 
   * Unregisters the callback and unbinds from the service.
   */
  public final void unbindService() {
    // Guards against a second unbind, which Android rejects with an exception for a connection
    // that is not registered.
    if (bound) {

      if (remoteService != null) {

        // The callback is removed while the binder is still reachable, before unbinding.
        try {
          // stop receiving callbacks
          remoteService.unregisterCallback();
        } catch (Exception e) {
          ErrorReporter.report(e);
        }
      }
      context.unbindService(connection);
      bound = false;
    }
  }

}
