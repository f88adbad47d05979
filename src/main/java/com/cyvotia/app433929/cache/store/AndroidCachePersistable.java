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
 * File-backed cache item kept in the data system's cache directory and named by getFileName().
 */
public abstract class AndroidCachePersistable extends FilePersistable
    implements CacheItem
{

    public AndroidCachePersistable()
    {
    }

    public final File getFile(Context context)
    {
        // Built once and kept, so later changes to what getFileName() uses do not move the file.
        if (file == null)
        {
            File file2 = new File(SystemManager.getInstance().getCompatModule().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
            file = new File((new StringBuilder()).append(file2.getAbsolutePath()).append(System.getProperty("file.separator")).append(getFileName()).toString());
        }
        return file;
    }

    @Override
    public final long getTimeout(Context context)
    {
        File file2 = getFile(context);
        long l = 0L;
        if (file2 != null && file2.exists())
        {
            l = file2.length();
        }
        return l;
    }

    @Override
    public boolean store(Context context, boolean flag)
    {
        // Only a true flag deletes the file. The method then returns delete()'s result, and true
        // in all other cases.
        if (flag)
        {
            File file2 = getFile(context);
            if (file2 != null && file2.exists())
            {
                StatsModule.getLogger().info((new StringBuilder()).append("Deleting file ").append(file2.getAbsolutePath()).append(" in onRemove()").toString());
                return file2.delete();
            }
        }
        return true;
    }

    @Override
    public final boolean isValid(Context context)
    {
        // Exceptions are reported and turned into false.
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
    public final boolean isExpired(Context context)
    {
        // Exceptions are reported and turned into false.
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
        // FileOutputStream truncates any existing file.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInput(Context context)
        throws FileNotFoundException
    {
        // A missing file raises FileNotFoundException, which FilePersistable.load passes on.
        return new FileInputStream(getFile(context));
    }

    public abstract String getFileName();

    private File file;
}
