package com.cyvotia.app433929.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceStub;

/**
 * Encapsulates the main thread interaction to the binder in the audio service.
 *
 */
final class AudioServiceConnection implements ServiceConnection {

    private AudioController controller;

    AudioServiceConnection(AudioController controller) {
        this.controller = controller;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {

        // All steps share one try block, so if any step fails, the later ones are skipped,
        // including listener.onConnected().
        try {

            // Must be set before the steps below, since initMedia() calls through remoteService.
            controller.remoteService = AudioServiceStub.asInterface(service);

            // register for callbacks
            controller.remoteService.registerCallback(controller.callback);

            // Initialize the media item in the service
            controller.initMedia();

            // tell the listener the service is connected
            if (controller.listener != null)
                controller.listener.onConnected();

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // With this null, the controller's guarded getters fall back to their defaults.
        controller.remoteService = null;
    }

}
