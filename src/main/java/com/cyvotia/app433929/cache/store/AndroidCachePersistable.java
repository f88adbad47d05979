/*
 * Gives a cache item one file in the app's cache directory and points FilePersistable's stream
 * hooks at it. Size, purge, save and load all go through getFile, and trySave and tryLoad turn any
 * exception into a report and a false result.
 */
package com.cyvotia.app433929.cache.store;

import android.content.Context;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.cache.CacheItem;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.system.StatsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File-backed cache item kept in the CompatModule's cache directory and named by getFileName().
 */
public abstract class AndroidCachePersistable extends FilePersistable
    implements CacheItem
{

    public AndroidCachePersistable()
    {
    }

    /**
     * The File is built once, from the Context of the first call, and reused afterwards, so later
     * calls ignore their Context and any change in getFileName().
     */
    public final File getFile(Context context)
    {
        if (file == null)
        {
            File cacheDir = new File(SystemManager.getInstance().getCompatModule().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
            file = new File((new StringBuilder()).append(cacheDir.getAbsolutePath()).append(System.getProperty("file.separator")).append(getFileName()).toString());
        }
        return file;
    }

    /**
     * Returns 0 when the file does not exist yet, for example before the first save.
     */
    @Override
    public final long getSizeOnDisk(Context context)
    {
        File cacheFile = getFile(context);
        long size = 0L;
        if (cacheFile != null && cacheFile.exists())
        {
            size = cacheFile.length();
        }
        return size;
    }

    @Override
    public boolean onRemove(Context context, boolean purge)
    {
        // Only a true purge deletes the file. The method then returns delete()'s result, and true
        // in all other cases.
        if (purge)
        {
            File cacheFile = getFile(context);
            if (cacheFile != null && cacheFile.exists())
            {
                StatsModule.getLogger().info((new StringBuilder()).append("Deleting file ").append(cacheFile.getAbsolutePath()).append(" in onRemove()").toString());
                return cacheFile.delete();
            }
        }
        return true;
    }

    /**
     * Exceptions from save are reported and swallowed, so a caller cannot tell a thrown error from
     * a plain false.
     */
    @Override
    public final boolean trySave(Context context)
    {
        try
        {
            return save(context);
        }
        catch (Exception exception)
        {
            ErrorReporter.report(exception);
        }
        return false;
    }

    @Override
    public final boolean tryLoad(Context context)
    {
        try
        {
            return load(context);
        }
        catch (Exception exception)
        {
            ErrorReporter.report(exception);
        }
        return false;
    }

    @Override
    protected final OutputStream openOutput(Context context)
        throws FileNotFoundException
    {
        // FileOutputStream truncates an existing file, so each save replaces the whole previous
        // content.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInput(Context context)
        throws FileNotFoundException
    {
        // A missing file throws FileNotFoundException rather than giving null, so
        // FilePersistable.load's null branch is not reached through this class.
        return new FileInputStream(getFile(context));
    }

    public abstract String getFileName();

    private File file;
}
