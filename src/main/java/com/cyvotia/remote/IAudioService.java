/*
 * Control methods of the audio service, served through AudioServiceStub; each declares
 * RemoteException as Binder interfaces do, and playback events come back through
 * IAudioServiceCallback rather than through return values.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Controls the audio service's media player.
 */
public interface IAudioService extends IInterface {

    void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

    String getCurrentUrl() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    int getDuration() throws RemoteException;

    float getBufferedPercent() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void prepare() throws RemoteException;

    void startProgressUpdates() throws RemoteException;

    void stopProgressUpdates() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;

    /**
     * Takes one callback, and unregisterCallback takes none, matching the single registered client
     * the callback interface describes.
     */
    void registerCallback(IAudioServiceCallback callback) throws RemoteException;

    void unregisterCallback() throws RemoteException;
}
