/*
 * Caches one remote resource keyed by its URL. fetch tries the subclass's queryCache first and
 * falls back to loadFromProvider, behind a network check, when the query fails or reports a stale
 * copy; a successful provider load stamps lastLoadTime. toMap and restore persist result, URL and
 * load time as strings, while the attempt count lives only in memory.
 */
package com.cyvotia.app433929.cache.remote;

import android.content.Context;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.cache.load.LoadableCacheItem;
import com.cyvotia.app433929.cache.store.AndroidCachePersistable;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.system.NetworkState;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.fetch.UrlSource;
import com.cyvotia.app433929.a.Md5;

import java.util.HashMap;
import java.util.Map;

/*
 * Objects of this class represent a single class wrapping and caching a remote resource
 * identified by its url. Results are bit masks checked against 0x11000000.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable
    implements LoadableCacheItem, UrlSource
{

    public RemoteCachePersistable()
    {
        // 0x1111111 & 0x11000000 is 0x1000000, so a new item already passes ObjectCache's result
        // check before any fetch.
        result = 0x1111111;
        attempts = 0;
        lastLoadTime = -1L;
    }

    @Override
    public final Comparable getKey()
    {
        return url;
    }

    @Override
    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public final int getResult()
    {
        return result;
    }

    @Override
    public final void setResult(int result)
    {
         this.result = result;
    }

    protected abstract int queryCache(Context context);

    protected abstract int loadFromProvider(Context context, LoadListener loadListener);

    /**
     * The store file is named by the MD5 of url, and AndroidCachePersistable caches the File after
     * first use, so a later setUrl does not move it.
     */
    @Override
    public final String getFileName()
    {
        return Md5.md5(url);
    }

    /**
     * Keys must match toMap. A missing "result" or "lastTimeLoadedFromProvider" entry makes the
     * parse throw NumberFormatException; attempts is not restored and keeps its current value.
     */
    @Override
    public final void restore(Map map)
    {
        result = Integer.parseInt((String)map.get("result"));
        lastLoadTime = Long.parseLong((String)map.get("lastTimeLoadedFromProvider"));
        url = (String)map.get("url");
    }

    @Override
    public final Map toMap()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("result", String.valueOf(result));
        hashmap.put("url", url);
        hashmap.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return hashmap;
    }

    @Override
    public final int fetch(Context context, LoadListener loadListener)
    {
        int queryResult = queryCache(context);

        /*
         *  Cache query failed.  Load from the data provider.
         */
        if ((queryResult & 0x11000000) == 0x10000000)
        {
            int providerResult = fetchFromProvider(context, loadListener);
            if ((providerResult & 0x11000000) == 0x1000000)
            {
                lastLoadTime = System.currentTimeMillis();
            }
            return providerResult;
        }

        /*
         * Loaded from cache; however, it was stale.
         * force load from data provider
         */
        if (queryResult == 256)
        {
            StatsModule.getLogger().warning((new StringBuilder()).append(url).append(" has expired, force load from provider...").toString());

            //try to load it from the data provider.
            int interResult = fetchFromProvider(context, loadListener);

            // If the forced provider load fails, the stale query result, 256, is returned instead
            // of the provider's result.
            if ((interResult & 0x11000000) == 0x1000000)
            {
                lastLoadTime = System.currentTimeMillis();
                return interResult;
            }
        }

        /*
         * Return the cache query result.
         */
        return queryResult;
    }

    /**
     * The provider is called only when the network module reports CONNECTED; otherwise 0x10001110
     * masks to 0x10000000, the same failure pattern fetch tests for.
     */
    private int fetchFromProvider(Context context, LoadListener loadListener)
    {
        if (SystemManager.getInstance().getNetworkModule().getState().equals(NetworkState.CONNECTED))
        {
            return loadFromProvider(context, loadListener);
        }
        else
            return 0x10001110;
    }

    /**
     * Reports success without reading any file, so tryLoad on these items never restores anything
     * from disk.
     */
    @Override
    public final boolean load(Context context)
    {
        return true;
    }

    @Override
    public final int getAttempts()
    {
        return attempts;
    }

    @Override
    public final void incrementAttempts()
    {
        // The count only grows here; ObjectCache compares it with maxAttempts.
        attempts++;
    }

    protected String url;
    private int result;
    private int attempts;
    private long lastLoadTime;
}
