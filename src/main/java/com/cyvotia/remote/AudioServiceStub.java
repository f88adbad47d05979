/*
 * Subclasses supply the player methods; the constructor ties the object to DESCRIPTOR, which
 * asInterface later matches to hand back the same instance, so service and clients must share that
 * exact string.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of IAudioService. The service runs in the app's own process, so clients get the
 * local object back from asInterface; there is no proxy for a binder from another process.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {
    private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";

    public AudioServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local service behind the binder, or null for null or a binder from another process.
     */
    public static IAudioService asInterface(IBinder obj) {
        if (obj == null) return null;
        // queryLocalInterface gives null for a remote binder or a different descriptor, and the
        // cast keeps that null.
        return (IAudioService) obj.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
