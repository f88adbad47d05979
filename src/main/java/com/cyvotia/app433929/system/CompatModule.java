/*
 * Chooses, once per start, where cache directories come from. Platforms newer than ECLAIR_MR1 (API
 * level 7) get ExternalCacheDirProvider, and older ones get DefaultCacheDirProvider.
 * getCacheDirProvider returns null before start and after stop, because release clears the field.
 */
package com.cyvotia.app433929.system;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app433929.cachedir.CacheDirProvider;
import com.cyvotia.app433929.cachedir.DefaultCacheDirProvider;
import com.cyvotia.app433929.cachedir.ExternalCacheDirProvider;

public final class CompatModule extends Module
{
    private CacheDirProvider cacheDirProvider;

    @Override
    protected final boolean init(Context context)
    {
        if (cacheDirProvider == null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                cacheDirProvider = new ExternalCacheDirProvider();
            } else {
                cacheDirProvider = new DefaultCacheDirProvider();
            }
        }

        return true;
    }

    @Override
    protected final void release(Context context)
    {
        cacheDirProvider = null;
    }

    public final CacheDirProvider getCacheDirProvider()
    {
        return cacheDirProvider;
    }
}
