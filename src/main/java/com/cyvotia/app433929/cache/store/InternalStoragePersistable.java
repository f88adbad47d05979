/*
 * Keeps the data in a named file in the app's private internal storage, opened through the
 * Context, and getFile gives that file's path.
 */
package com.cyvotia.app433929.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable
{

    public InternalStoragePersistable(String fileName)
    {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutput(Context context)
        throws FileNotFoundException
    {
        // MODE_PRIVATE replaces any existing file, and only this app can read it.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context context)
        throws FileNotFoundException
    {
        // Throws FileNotFoundException when the file does not exist.
        return context.openFileInput(fileName);
    }

    /**
     * Builds the path from getFilesDir() on each call instead of caching it.
     */
    public final File getFile(Context context)
    {
        return new File((new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(System.getProperty("file.separator")).append(fileName).toString());
    }

    private String fileName;
}
