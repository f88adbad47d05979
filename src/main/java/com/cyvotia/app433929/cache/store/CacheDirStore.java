package com.cyvotia.app433929.cache.store;

import android.content.Context;

import com.cyvotia.app433929.SystemManager;

import java.io.File;

/**
 * Puts the store file in the directory of the CompatModule's cache dir provider.
 */
public final class CacheDirStore extends
    CacheStore
{

    public CacheDirStore(String fileName)
    {
        super(fileName);
    }

    @Override
    public final File getDirectory(Context context)
    {
        return SystemManager.getInstance().getCompatModule().getCacheDirProvider().getCacheDir(context);
    }
}
