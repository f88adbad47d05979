/*
 * Chooses a cache folder on external storage at Android/data/<package>/cache/. It falls back to
 * the parent InternalCacheDirProvider when storage is not mounted or the folder cannot be created.
 * The first result is kept in cacheDir, so later calls return it without checking storage again.
 */
package com.cyvotia.app433929.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.a.Storage;

import java.io.File;

public class DefaultCacheDirProvider extends InternalCacheDirProvider {
    /**
     * Protected so the subclass reads and fills the same remembered directory.
     */
    protected File cacheDir;

    @Override
    public File getCacheDir(Context context) {
        if (cacheDir == null)
            if (Storage.isExternalStorageMounted()) {
                cacheDir = new File(
                        (new StringBuilder(String.valueOf(Environment
                                .getExternalStorageDirectory()
                                .getAbsolutePath())))
                                .append("/Android/data/")
                                .append(context.getPackageName())
                                .append("/cache/").toString());
                // exists() is checked first so an existing folder skips mkdirs, whose false return
                // would otherwise look like a failure.
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    StatsModule.getLogger().warning(
                            (new StringBuilder("Failed to create cache path ["))
                                    .append(cacheDir).append("]").toString());
                    cacheDir = super.getCacheDir(context);
                }
            } else {
                cacheDir = super.getCacheDir(context);
            }
        return cacheDir;
    }

    public DefaultCacheDirProvider() {
        cacheDir = null;
    }
}
