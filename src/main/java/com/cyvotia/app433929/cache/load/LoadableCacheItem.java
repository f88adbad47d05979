package com.cyvotia.app433929.cache.load;

import android.content.Context;

import com.cyvotia.app433929.cache.CacheItem;
import com.cyvotia.app433929.listener.LoadListener;

/**
 * Item the load queue can fetch. ObjectCache uses the attempt count and isLoaded to cap or skip
 * repeat loads.
 */
public interface LoadableCacheItem extends CacheItem
{
    public abstract int fetch(Context context, LoadListener loadListener);

    public abstract void setResult(int result);

    public abstract int getResult();

    public abstract int getAttempts();

    public abstract void incrementAttempts();

    public abstract boolean isLoaded();
}
