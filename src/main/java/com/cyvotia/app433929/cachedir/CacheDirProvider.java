/*
 * Strategy that picks the directory where a cache stores its files for a given context.
 */
package com.cyvotia.app433929.cachedir;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
    public abstract File getCacheDir(Context context);
}
