/*
 * Forwards each callback from the audio service to the controller's listener, doing nothing for
 * that event when no listener is set; seek-complete and released events are dropped. The listener
 * field is read on every call, so a listener set later in the controller receives events from then
 * on.
 */
package com.cyvotia.app433929.media.audio;

import com.cyvotia.remote.AudioServiceCallbackStub;

/**
 * Passes service callbacks on to the controller's AudioEventListener, each to the method of the
 * same name.
 */
final class AudioCallbackAdapter extends AudioServiceCallbackStub {
    private AudioController controller;

    AudioCallbackAdapter(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public final void onStarted() {
        if (controller.listener != null)
            controller.listener.onStarted();
    }

    @Override
    public final void onSeekComplete() {
        /* suppress */
    }

    @Override
    public final void onResumed() {
        if (controller.listener != null)
            controller.listener.onResumed();
    }

    @Override
    public final void onReleased() {
        /* suppress */
    }

    @Override
    public void onProgress(float progress) {
        // The polled playback fraction from the service.
        if (controller.listener != null)
            controller.listener.onProgress(progress);
    }

    @Override
    public void onPrepared() {
        if (controller.listener != null)
            controller.listener.onPrepared();
    }

    @Override
    public void onPaused() {
        if (controller.listener != null)
            controller.listener.onPaused();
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
        // maxProgress keeps the highest buffered fraction seen and is updated even with no
        // listener: updates 0.2, 0.5, 0.4 leave it at 0.5, while the listener still gets all
        // three.
        if (buffered > controller.maxProgress)
            controller.maxProgress = buffered;

        if (controller.listener != null)
            controller.listener.onBufferingUpdate(buffered);
    }

}
