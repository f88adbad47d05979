/*
 * Writes one object's toMap() to a stream as lines, each holding the Codec-encoded key, ':' and
 * the Codec-encoded value, and rebuilds the object with restore. Subclasses choose where the bytes
 * go through openInput and openOutput.
 */
package com.cyvotia.app433929.cache.store;

import android.content.Context;

import com.cyvotia.app433929.util.Codec;
import com.cyvotia.app433929.a.Streams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable
{

    /**
     * Returns true after restore and false only when openInput gives null; read and decode errors
     * go to the caller, with the stream closed first.
     */
    public boolean load(Context context)
        throws IOException
    {
        InputStream fileinputstream = null;

        try
        {
            fileinputstream = openInput(context);
            if (fileinputstream == null)
            {
                return false;
            }
            else
            {
                HashMap hashmap = new HashMap();

                String lines[] = Streams.readLines(fileinputstream);
                int i = lines.length;
                for (int j = 0; j < i; j++)
                {
                    // A line without ':' makes pair[1] throw. The exception propagates after the
                    // stream is closed.
                    String pair[] = lines[j].split(":");
                    hashmap.put(Codec.decodeToString(pair[0]), Codec.decodeToString(pair[1]));
                }

                restore(hashmap);
            }
        }
        finally
        {
            if (fileinputstream != null)
                fileinputstream.close();
        }

        return true;
    }

    /**
     * Returns true whenever no exception is thrown; the stream is closed whenever it was opened.
     */
    public boolean save(Context context)
        throws IOException
    {
        OutputStream fileoutputstream = null;

        try
        {
            fileoutputstream = openOutput(context);
            Map map = toMap();

            Set set = map.keySet();
            Iterator iterator = set.iterator();

            while (iterator.hasNext())
            {
                String key = (String)iterator.next();
                String value = (String)map.get(key);

                // Null values are left out entirely, so after load the key is absent from the map
                // rather than present with an empty value.
                if (value != null)
                {
                    fileoutputstream.write(Codec.encode(key.getBytes()));
                    fileoutputstream.write(":".getBytes());
                    fileoutputstream.write(Codec.encode(value.getBytes()));
                    // Each pair ends with a fixed "\n", not the platform separator that CacheStore
                    // uses.
                    fileoutputstream.write("\n".getBytes());
                }
            }

            fileoutputstream.flush();

        }
        finally
        {
            if (fileoutputstream != null)
                fileoutputstream.close();
        }
        return true;

    }

    protected abstract OutputStream openOutput(Context context)
        throws FileNotFoundException;

    protected abstract InputStream openInput(Context context)
        throws FileNotFoundException;

}
