/*
 * Carries out the remote audio commands by acting directly on the AudioService's fields, keeping
 * no state of its own. init stores what to play, prepare builds a fresh MediaPlayer and starts
 * asynchronous preparation, play and resume start it and post a notification, and pause and
 * release stop it; before any prepare the player is null and most commands do nothing. Several
 * calls answer a player error by calling prepare, which releases the current player and starts
 * over. A progress thread polls the playing player and is stopped on release.
 */
package com.cyvotia.app433929.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.a.Strings;
import com.cyvotia.app433929.activity.FeedLaunchActivity;
import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioServiceCallback;

/**
 * Binder through which clients control the audio service's media player.
 */
final class AudioServiceBinder extends AudioServiceStub {

    final AudioService service;

    AudioServiceBinder(AudioService service) {
        this.service = service;
    }

    /**
     * Stores the media, feed and entry URLs and the title of the entry to play,
     * remembering the previous media URL.
     */
    @Override
    public final void init(String feedUrl, String mediaUrl, String title, String entryUrl) {

        try {
            StatsModule.getLogger().info("MediaPlayerService init for " + entryUrl);
            // The previous media URL is kept only when Strings.isEmpty says the current one is
            // set: init(A) then init(B) leaves mediaUrl B and lastMediaUrl A.
            if (!Strings.isEmpty(service.mediaUrl)) service.lastMediaUrl = service.mediaUrl;
            service.mediaUrl = mediaUrl;
            service.feedUrl = feedUrl;
            service.entryUrl = entryUrl;
            service.title = title;

        } catch (Exception e) {
            service.reportError(e);
        }
    }

    /**
     * Returns the most recently played/playing URL
     */
    @Override
    public final String getCurrentUrl() {
        // play copies mediaUrl into lastMediaUrl, so after init(A), play, then init(B) with no
        // play yet, this still returns A.
        return !Strings.isEmpty(service.lastMediaUrl) ? service.lastMediaUrl : service.mediaUrl;
    }

    /**
     * Seeks to a position in the stream.
     */
    @Override
    public final void seekTo(int position) {
        try {
            if (service.mediaPlayer != null) service.mediaPlayer.seekTo(position);

        } catch (Exception e) {
            // prepare runs before the error is reported, so a failed seek rebuilds the player and
            // playback restarts from the beginning of the media.
            prepare();
            service.reportError(e);
        }
    }

    /**
     * Returns the duration of seekable media, 0 otherwise.
     */
    @Override
    public final int getDuration() {
        if (service.mediaPlayer != null) {
            try {
                return service.mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                // The player is rebuilt and 0 is returned, so the caller cannot tell this case
                // from media with no duration.
                prepare();
            }
        }
        return 0;
    }

    /**
     * Returns the last percentage of the media buffered.
     */
    @Override
    public final float getBufferedPercent() {
        // Returns the player's 0 to 100 value, not the fraction sent through onBufferingUpdate: 60
        // here matches 0.6 there.
        return service.bufferedPercent;
    }

    /**
     * Returns true if the media is playing.  False otherwise.
     */
    @Override
    public final boolean isPlaying() {
        boolean playing = false;
        try {
            // A null player counts as not playing; an IllegalStateException rebuilds the player
            // and still returns false.
            if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) playing = true;

        } catch (IllegalStateException e) {
            prepare();
        }
        return playing;
    }

    /**
     * Replaces the media player with a new one and prepares the current media.
     */
    @Override
    public final void prepare() {
        try {
            // cancel the current media player
            if (service.mediaPlayer != null) release();

            // reset the buffered percent
            service.bufferedPercent = 0f;

            // The service is set as listener before prepareAsync, so its onPrepared, which tells
            // the callback, fires once preparation completes.
            service.mediaPlayer = new MediaPlayer();
            service.mediaPlayer.setOnPreparedListener(service);
            service.mediaPlayer.setOnBufferingUpdateListener(service);
            service.mediaPlayer.setOnSeekCompleteListener(service);
            service.mediaPlayer.setOnCompletionListener(service);
            // The data source comes from service.mediaUrl, so init must have run first for the
            // intended media.
            service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
            service.mediaPlayer.prepareAsync();

        } catch (Exception e) {
            service.reportError(e);
        }
    }

    /**
     * Starts progress polling.
     */
    @Override
    public final void startProgressUpdates() {
        startProgressThread();
    }

    /**
     * Halts progress polling.
     */
    @Override
    public final void stopProgressUpdates() {
        if (service.progressThread != null) {
            // stopPolling wakes the waiting thread so it exits; clearing the field lets
            // startProgressThread create a new one later.
            service.progressThread.stopPolling();
            service.progressThread = null;
        }
    }

    /**
     * Starts playback, shows the notification and starts progress polling.
     */
    @Override
    public final void play() {
        try {
            if (service.mediaPlayer != null) {
                // start runs before the notification is built, so if it throws, no notification is
                // posted and the catch rebuilds the player.
                service.mediaPlayer.start();
                service.cancelNotification();
                CharSequence text = service.getText(R.string.audio_service_started);
                Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                        System.currentTimeMillis());
                Intent notificationIntent;

                // With an entry URL set, tapping the notification opens FeedLaunchActivity with
                // the feed and entry URLs as the url and entry_url extras; otherwise it opens
                // MainActivity.
                if (!Strings.isEmpty(service.entryUrl)) {
                    notificationIntent = new Intent(service, FeedLaunchActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", service.feedUrl);
                    bundle.putString("entry_url", service.entryUrl);
                    StatsModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
                    notificationIntent.putExtras(bundle);
                } else {
                    notificationIntent = new Intent(service, MainActivity.class);
                }
                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent,
                        268500992);
                notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
                service.notificationManager.notify(service.notificationId, notification);

                if (service.remoteCallback != null) service.remoteCallback.onStarted();

                // Recorded only after start, the notification and onStarted succeed.
                service.lastMediaUrl = service.mediaUrl;
                startProgressThread();
            }


        } catch (Exception e) {
            service.reportError(e);
            // Reporting comes first so the callback hears the error before the player is replaced.
            prepare();
        }
    }

    /**
     * Starts the progress thread unless one is already running.
     */
    private void startProgressThread() {
        // A new thread is made when none exists or the last one has stopped, for example after
        // stopPolling or after its loop ended on an IllegalStateException; with no player nothing
        // starts.
        if (service.progressThread == null || !service.progressThread.isRunning()) {
            if (service.mediaPlayer != null) {
                service.progressThread = new AudioProgressThread(this, service.mediaPlayer);
                service.progressThread.start();
            }
        }
    }

    /**
     * Pauses the media
     */
    @Override
    public final void pause() {
        try {
            if (service.mediaPlayer != null) {
                // The progress thread is left running; while paused the player is not playing, so
                // the thread reports nothing until playback starts again.
                service.mediaPlayer.pause();
                service.cancelNotification();
                if (service.remoteCallback != null) {
                    service.remoteCallback.onPaused();
                }
            }
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    /**
     * Restarts the media
     *
     * @throws RemoteException
     */
    @Override
    public final void resume()
            throws RemoteException {
        // Unlike play, this has no catch, so a player exception reaches the caller, and it neither
        // records lastMediaUrl nor starts a progress thread.
        if (service.mediaPlayer != null) {
            service.mediaPlayer.start();
            service.cancelNotification();
            CharSequence text = service.getText(R.string.audio_service_started);
            Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                    System.currentTimeMillis());
            Intent notificationIntent;

            if (!Strings.isEmpty(service.entryUrl)) {
                notificationIntent = new Intent(service, FeedLaunchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", service.feedUrl);
                bundle.putString("entry_url", service.entryUrl);
                StatsModule.getLogger().info("Audio Service setting notification for entry [" + bundle.toString() + "]");
                notificationIntent.putExtras(bundle);
            } else {
                notificationIntent = new Intent(service, MainActivity.class);
            }
            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent,
                    268500992);
            notification.setLatestEventInfo(service, service.title, service.getText(R.string.audio_service_hint), contentIntent);
            service.notificationManager.notify(service.notificationId, notification);

            if (service.remoteCallback != null) {
                service.remoteCallback.onResumed();
            }
        }
    }

    /**
     * Releases the media player, cancels the notification and stops progress polling.
     */
    @Override
    public final void release() {
        try {

            if (service.mediaPlayer != null) {
                service.mediaPlayer.release();
                // Nulling the field makes every other command treat the service as unprepared
                // until the next prepare.
                service.mediaPlayer = null;
                service.cancelNotification();
                if (service.remoteCallback != null) service.remoteCallback.onReleased();

                if (service.progressThread != null) {
                    service.progressThread.stopPolling();
                    service.progressThread = null;
                }
            }

            service.bufferedPercent = 0f;

        } catch (Exception e) {
            service.reportError(e);
        }
    }

    /**
     * Registers a callback with the binder.
     */
    @Override
    public final void registerCallback(IAudioServiceCallback callback) {
        // Replaces any earlier callback, so only the most recent registrant receives events.
        service.remoteCallback = callback;
    }

    /**
     * Removes the callback.
     */
    @Override
    public final void unregisterCallback() {
        service.remoteCallback = null;
    }

}
