/*
 * Uses the platform's per-app folder from getExternalCacheDir instead of a built path. It defers
 * to the parent when storage is unmounted or the call returns null. The result is remembered in
 * the inherited cacheDir.
 */
package com.cyvotia.app433929.cachedir;

import android.content.Context;

import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.a.Storage;

import java.io.File;

public final class ExternalCacheDirProvider extends
        DefaultCacheDirProvider {
    @Override
    public final File getCacheDir(Context context) {
        if (cacheDir == null)
            if (Storage.isExternalStorageMounted()) {
                cacheDir = context.getExternalCacheDir();
                // An existing folder is used as is; only a missing one is created.
                if (cacheDir != null && !cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        StatsModule.getLogger().warning(
                                (new StringBuilder(
                                        "Failed to create cache path [")).append(
                                        cacheDir).append("]").toString());
                        cacheDir = super.getCacheDir(context);
                    }
                } else if (cacheDir == null)
                    cacheDir = super.getCacheDir(context);
            } else {
                // The parent sees cacheDir still null and repeats its own mount check, which with
                // storage unmounted leads to the internal directory.
                cacheDir = super.getCacheDir(context);
            }
        return cacheDir;
    }
}
