/*
 * CacheDirProvider backed by Context.getCacheDir, the app-private cache folder that the system may
 * clear when storage runs low.
 */
package com.cyvotia.app433929.cachedir;

import android.content.Context;

import java.io.File;

/**
 * The application's internal cache directory.
 */
public class InternalCacheDirProvider implements CacheDirProvider {
    @Override
    public File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
