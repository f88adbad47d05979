/*
 * Clients implement it through AudioServiceCallbackStub and pass it to
 * IAudioService.registerCallback; the service calls these void methods to report playback changes.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service reports to its registered client.
 */
public interface IAudioServiceCallback extends IInterface {

    void onStarted() throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onResumed() throws RemoteException;

    void onReleased() throws RemoteException;

    /**
     * Progress here and the buffered value below are floats whose scale the service sets.
     */
    void onProgress(float progress) throws RemoteException;

    void onPrepared() throws RemoteException;

    void onPaused() throws RemoteException;

    void onError(String message) throws RemoteException;

    void onCompletion() throws RemoteException;

    void onBufferingUpdate(float buffered) throws RemoteException;
}
