/*
 * Subclasses implement the callback methods; the constructor registers this object under the
 * descriptor so queryLocalInterface finds it, and asBinder returns the object itself rather than a
 * proxy.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of IAudioServiceCallback, handed to the service in-process.
 */
public abstract class AudioServiceCallbackStub extends Binder implements IAudioServiceCallback {
    private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioServiceCallback";

    public AudioServiceCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
