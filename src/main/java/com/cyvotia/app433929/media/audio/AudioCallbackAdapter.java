package com.cyvotia.app433929.media.audio;

import com.cyvotia.remote.AudioServiceCallbackStub;

/**
 * Maps service callbacks onto AudioEventListener methods whose names differ per pair. For example,
 * onStarted goes to onResume and onPrepared to onSeekComplete, so check the pairing before
 * changing either side.
 */
final class AudioCallbackAdapter extends AudioServiceCallbackStub {
    private AudioController controller;

    AudioCallbackAdapter(AudioController context) {
        this.controller = context;
    }

    @Override
    public final void onStarted() {
        if (controller.listener != null)
            controller.listener.onResume();
    }

    @Override
    public final void onSeekComplete() {
        /* suppress */
    }

    @Override
    public final void onResumed() {
        if (controller.listener != null)
            controller.listener.onPause();
    }

    @Override
    public final void onReleased() {
        /* suppress */
    }

    @Override
    public void onProgress(float progress) {
        // The polled playback fraction from the service is passed on as onBufferUpdate.
        if (controller.listener != null)
            controller.listener.onBufferUpdate(progress);
    }

    @Override
    public void onPrepared() {
        if (controller.listener != null)
            controller.listener.onSeekComplete();
    }

    @Override
    public void onPaused() {
        if (controller.listener != null)
            controller.listener.onStop();
    }

    @Override
    public void onError(String err) {
        if (controller.listener != null) {
            controller.listener.onError(err);
        }
    }

    /**
     * Called when the track has finished playing.
     */
    @Override
    public void onCompletion() {
        if (controller.listener != null)
            controller.listener.onCompletion();
    }

    @Override
    public void onBufferingUpdate(float buffered) {
        // maxProgress only grows. A lower value is still passed to the listener but is not stored.
        if (buffered > controller.maxProgress)
            controller.maxProgress = buffered;

        if (controller.listener != null)
            controller.listener.onProgress(buffered);
    }

}
