/*
 * Saves a whole Cache to one file and reads it back. Each entry becomes a line made of the item's
 * class name, '|', then comma-separated key:value pairs from toMap, with every name, key and value
 * passed through Codec, and the file is gzipped. load empties the cache, recreates each item by
 * reflection and puts it under its getKey(); save writes through a temp copy so that a failed
 * write leaves the earlier file. Subclasses supply the directory.
 */
package com.cyvotia.app433929.cache.store;

import android.content.Context;

import com.cyvotia.app433929.cache.Cache;
import com.cyvotia.app433929.cache.CacheItem;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.util.Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheStore
{

    public CacheStore(String fileName)
    {
        // There is no setter for compressed, so every store reads and writes gzip data.
        compressed = true;
        entrySeparator = "|";
        keyValueSeparator = ":";
        pairSeparator = ",";
        this.fileName = fileName;
    }

    public final void load(Context context, Cache cache)
        throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        // The cache is emptied even when no file exists, so a missing store leaves it empty.
        cache.clear();

        String path = getDirectory(context).getAbsolutePath();
        String sep = System.getProperty("file.separator");
        String fileLocation = (new StringBuilder()).append(path).append(sep).append(fileName).toString();
        File file = new File(fileLocation);

        // A zero-length file is treated like a missing one and is not parsed.
        if(file.exists() && file.length() > 0L)
        {
            InputStream is = null;
            boolean fail = false;

            try
            {
                is = new FileInputStream(file);

                if (compressed)
                {
                    is = new GZIPInputStream(is);
                }

                InputStreamReader insr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(insr);

                String line = br.readLine();
                Map map = new HashMap();
                MapPersistable persistable;
                // Reading stops at end of file or at the first blank or whitespace-only line; any
                // later lines are ignored.
                while (line != null && line.trim().length() > 0)
                {
                    // One map is reused for every entry, so restore must copy what it needs rather
                    // than keep the map itself.
                    map.clear();
                    String parts[] = line.split("\\|");
                    // The decoded name must be a class with an accessible no-arg constructor that
                    // implements both MapPersistable and CacheItem, or the whole load fails.
                    persistable = (MapPersistable) Class.forName(new String(Codec.decode(parts[0]))).newInstance();
                    String pairs[] = parts[1].split("\\,");
                    if (pairs.length > 0)
                    {
                        for (int j = 0; j < pairs.length; j++)
                        {
                            // -1 keeps the empty value that save writes for a null one.
                            String pair[] = pairs[j].split("\\:", -1);
                            map.put(new String(Codec.decode(pair[0])), new String(Codec.decode(pair[1])));
                        }
                        persistable.restore(map);
                    }
                    // The key comes from the restored item, for example the url that
                    // RemoteCachePersistable reads back in restore.
                    cache.put(((CacheItem)persistable).getKey(), (CacheItem)persistable);
                    line = br.readLine();
                }
            }
            catch (Exception exception)
            {
                // Any failure, whether I/O, a malformed line or reflection, is rethrown after the
                // finally block closes the stream and deletes the store file, so the next load
                // finds no file.
                fail = true;
                throw exception;
            }
            finally
            {
                if(is != null)
                {
                    is.close();
                }

                if(fail)
                {
                    StatsModule.getLogger().severe("Possible cache file corruption, purging cache");
                    file.delete();
                }
            }
        }
    }

    public abstract File getDirectory(Context context);

    /**
     * Synchronized on this store, so two saves through it cannot use the temp file at the same
     * time.
     */
    public final synchronized void save(Context context, Cache cache)
        throws IOException
    {
        File file = null;
        File tempFile = null;

        Set set = cache.keySet();
        String path = getDirectory(context).getAbsolutePath();
        String sep = System.getProperty("file.separator");
        String pathTo = (new StringBuilder()).append(path).append(sep).append(fileName).toString();
        String tempFileLocation = (new StringBuilder()).append(pathTo).append("_tmp").toString();
        boolean fail = false;

        OutputStream os = null;

        try
        {
            file = new File(pathTo);

            // An existing store is moved aside to pathTo + "_tmp", replacing any leftover temp
            // file; if either step fails, an IOException aborts the save before anything is
            // written.
            if(file.exists())
            {
                tempFile = new File(tempFileLocation);
                if(tempFile.exists())
                {
                    if(!tempFile.delete())
                    {
                        throw new IOException("Could not delete temp file [" + tempFileLocation + "]");
                    }
                }
                if(!file.renameTo(tempFile))
                {
                    throw new IOException("Could not rename store file [" + pathTo + "] to temp file [" +
                        tempFileLocation + "]");
                }
            }

            // The previous store is now the temp copy, and entries are written to a new store file.
            os = new FileOutputStream(file);
            if(compressed)
            {
                os = new GZIPOutputStream(os);
            }

            StringBuilder stringbuilder = new StringBuilder();
            MapPersistable persistable = null;

            Comparable comparable;
            // The loop's update step clears the builder after each entry, so each written line
            // holds exactly one item.
            for(Iterator iterator = set.iterator(); iterator.hasNext(); stringbuilder.delete(0, stringbuilder.length()))
            {
                comparable = (Comparable)iterator.next();
                persistable = (MapPersistable)cache.get(comparable);
                // A key whose item is null leaves no line.
                if(persistable != null && (persistable instanceof MapPersistable))
                {
                    Map map = persistable.toMap();
                    Set keys = map.keySet();
                    // This class name is what load passes to Class.forName, so renaming a
                    // persisted class makes old files fail to load, and that failure deletes them.
                    stringbuilder.append(Codec.encodeToString(persistable.getClass().getName().getBytes()));
                    stringbuilder.append("|");
                    int pairCount = 0;
                    for(Iterator iterator1 = keys.iterator(); iterator1.hasNext();)
                    {
                        String key = (String)iterator1.next();
                        if (pairCount > 0)
                        {
                            stringbuilder.append(",");
                        }
                        String value = (String)map.get(key);

                        stringbuilder.append(Codec.encodeToString(key.getBytes()));
                        stringbuilder.append(":");
                        if(value != null)
                            stringbuilder.append(Codec.encodeToString(value.getBytes()));

                        pairCount++;
                    }

                    // Each line ends with the platform line separator, which
                    // BufferedReader.readLine in load accepts.
                    os.write(stringbuilder.toString().getBytes());
                    os.write(System.getProperty("line.separator").getBytes());
                }
            }



            os.flush();
        }
        catch(IOException e)
        {
            // Only an IOException marks the save as failed and triggers the restore below.
            fail = true;
            throw e;
        }
        finally
        {
            if(os != null)
            {
                os.close();
            }

            //on failure, put the previous store file back
            if(fail)
            {
                // The earlier copy, if it still exists, replaces the partly written file. The temp
                // copy is deleted in every case.
                if(tempFile != null && file != null)
                {
                    if(tempFile.exists())
                    {
                        file.delete();
                        tempFile.renameTo(file);
                    }
                }
            }
            if(tempFile != null && tempFile.exists())
            {
                tempFile.delete();
            }
        }


    }

    private String fileName;
    private boolean compressed;
    private final String entrySeparator;
    private final String keyValueSeparator;
    private final String pairSeparator;

}
