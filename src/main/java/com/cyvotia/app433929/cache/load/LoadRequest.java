/*
 * Bundles the item to load, the listener to notify and the Android Context; ObjectCache.load
 * creates it and LoadTask reads it while fetching and reporting.
 */
package com.cyvotia.app433929.cache.load;

import android.content.Context;

import com.cyvotia.app433929.listener.LoadListener;

public final class LoadRequest
{

    public LoadRequest(LoadableCacheItem item, LoadListener listener, Context context)
    {
        this();

        this.listener = listener;
        this.item = item;
        ctx = context;
    }

    /**
     * Leaves item, listener and context null, so LoadTask's fetch on such a request throws, is
     * reported, and yields its error status.
     */
    public LoadRequest()
    {
    }


    public final LoadListener getListener()
    {
        return listener;
    }

    private LoadListener listener;

    public final LoadableCacheItem getItem()
    {
        return item;
    }

    private LoadableCacheItem item;

    public final Context getContext()
    {
        return ctx;
    }

    private Context ctx;
}
