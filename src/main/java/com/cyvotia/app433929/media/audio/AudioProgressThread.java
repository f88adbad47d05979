package com.cyvotia.app433929.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app433929.media.MediaProgressThread;

/**
 * Polls the service's MediaPlayer for the playing position and reports progress
 * to the service's registered callback.
 */
class AudioProgressThread extends MediaProgressThread {
    private AudioServiceBinder binder;

    AudioProgressThread(AudioServiceBinder binder, MediaPlayer mediaPlayer) {
        super(mediaPlayer);
        this.binder = binder;
    }

    /**
     * {@inheritDoc}
     */
    public final void onProgress(float progress) {
        // Runs on the polling thread. Any failure, remote or not, goes through reportError, which
        // also forwards the message to the callback.
        if (binder.service.remoteCallback != null) {
            try {
                binder.service.remoteCallback.onProgress(progress);
            } catch (Exception e) {
                binder.service.reportError(e);
            }
        }
    }

}
