/*
 * Android service that owns the MediaPlayer, returns an AudioServiceBinder from onBind and
 * forwards the player's prepared, buffering, seek-complete and completion events to the one
 * registered remote callback. The binder creates, starts and releases the player and writes the
 * fields here, which it and the progress thread read directly. onDestroy releases any player left
 * and cancels the playback notification. reportError both logs an exception and passes its message
 * to the callback.
 */
package com.cyvotia.app433929.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.media.MediaProgressThread;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioServiceCallback;

/**
 * A service that makes app playing audio not die when the user is off the app.  
 * @see AudioController
 */
public class AudioService extends Service
    implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

  String mediaUrl, lastMediaUrl, entryUrl, title, feedUrl;
  /**
   * The string resource id doubles as the notification id, so each notify from play or resume
   * replaces the same notification and cancel removes it.
   */
  int notificationId = R.string.audio_service_started;
  MediaProgressThread progressThread;
  NotificationManager notificationManager;
  MediaPlayer mediaPlayer;
  /**
   * Stored on the player's 0 to 100 scale; the binder's prepare and release reset it to 0.
   */
  float bufferedPercent = 0f;
  /**
   * Only one callback at a time; registerCallback replaces any earlier one.
   */
  IAudioServiceCallback remoteCallback;

  private final AudioServiceStub binder = new AudioServiceBinder(this);

  @Override
  /**
   * {@inheritDoc}
   */
  public int onStartCommand(Intent intent, int flags, int startId) {
    StatsModule.getLogger().info("MediaPlayerService onStartCommand");
    // START_STICKY asks the system to recreate the service if it is killed while started.
    return START_STICKY;
  }

  @Override
  /**
   * {@inheritDoc}
   */
  public void onCreate() {
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
  }

  @Override
  /**
   * {@inheritDoc}
   */
  public void onDestroy() {
    StatsModule.getLogger().info("MediaPlayerService onDestroy");
    if (mediaPlayer != null) {
      try {
        mediaPlayer.release();
      } catch (Exception e) {
        reportError(e);
      }
    }

    // Cancel the persistent notification.
    cancelNotification();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  /**
   * {@inheritDoc}
   */
  public void onPrepared(MediaPlayer mp) {
    if (remoteCallback != null) {
      try {
        remoteCallback.onPrepared();
      } catch (RemoteException e) {
        reportError(e);
      }
    }
  }

  @Override
  /**
   * {@inheritDoc}
   */
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // don't report with a lower buffer percent than what we've already seen
    if (remoteCallback != null && bufferedPercent < percent) {
      // bufferedPercent only advances while a callback is registered. With 40 already seen, an
      // update of 35 is skipped, and 60 is stored and sent as 0.6.
      bufferedPercent = percent;
      try {
        remoteCallback.onBufferingUpdate(percent / 100f);
      } catch (RemoteException e) {
        reportError(e);
      }
    }
  }

  @Override
  /**
   * {@inheritDoc}
   */
  public void onSeekComplete(MediaPlayer mp) {
    if (remoteCallback != null) {
      try {
        remoteCallback.onSeekComplete();
      } catch (RemoteException e) {
        reportError(e);
      }
    }
  }

  @Override
  /**
   * {@inheritDoc}
   */
  public void onCompletion(MediaPlayer mp) {
    if (remoteCallback != null) {
      try {
        remoteCallback.onCompletion();
      } catch (RemoteException e) {
        reportError(e);
      }
    }
  }

  /**
   * Reports an exception and passes its message on to the registered callback.
   */
  void reportError(Exception e) {
    ErrorReporter.report(e);
    if (remoteCallback != null) {
      try {
        remoteCallback.onError(e.getMessage());
      } catch (RemoteException e1) {
        ErrorReporter.report(e1);
      }
    }
  }

  void cancelNotification() {
    notificationManager.cancel(notificationId);
  }

}
