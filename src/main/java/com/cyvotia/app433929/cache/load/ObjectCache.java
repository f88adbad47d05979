package com.cyvotia.app433929.cache.load;

import android.content.Context;

import com.cyvotia.app433929.cache.Cache;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.system.StatsModule;

/**
 * Cache whose loads all go through one LoadQueue. init must run before load, which uses that
 * queue.
 */
public class ObjectCache extends Cache
{

    public ObjectCache(Context context, int initialCapacity, int maxCount)
    {
        super(context, initialCapacity, maxCount);
        maxAttempts = 5;
    }

    @Override
    public void init(Context context)
    {
        super.init(context);
        loadQueue = new LoadQueue();
        loadQueue.start();
    }

    public final void stop()
    {
        if (loadQueue != null)
        {
            loadQueue.cancelCurrent();
        }
    }

    /*
     * entry point for all loads
     */
    public final void load(Comparable cacheKey, LoadListener onLoadListener)
    {
        boolean good = false;
        LoadableCacheItem item = (LoadableCacheItem) super.get(cacheKey);

        if (item != null)
        {
            // return existing value at time of load call
            int result = item.getResult();

            //check if disabled
            good = isDisabled();

            //if not disabled, check the state of the last result
            if (!good)
            {
                // Check state
                if ((item.getResult() & 0x11000000) == 0x1000000)
                {
                     // A new RemoteCachePersistable starts at 0x1111111, which masks to 0x1000000,
                     // so its first load passes here.
                     good = true;
                }

//                If this has happened more than maxAttempts times, then we aren't
//                going to try to load this thing again
                 //if we're still not good, check attempts
				if (!good)
				{
					// A maxAttempts of zero or less removes the cap. Attempts are checked before
					// they are incremented, so with the default 5, an item whose result never
					// masks to 0x1000000 is queued six times (attempts 0 to 5).
					if ((maxAttempts <= 0) || (item.getAttempts() <= maxAttempts))
					{
						//we're good.
						good = true;
					}
					else
					{
						StatsModule.getLogger().warning("Max attempts for ["+cacheKey+"] of ["+maxAttempts+"] exceeded");
					}
				}
            }

            if (good)
            {
                if (item.isLoaded())
                {
                    //already loaded: report without queueing it again
                    int cachedResult = 0x1000000 | 0x10;
                    // 0x1000010 masks to 0x1000000. The listener is called directly here and in
                    // the branches below, so it must not be null.
                    onLoadListener.onUpdate(item, cachedResult);
                    onLoadListener.onResult(item, cachedResult);
                }
                else
                {
                    // Counted when queued, not when the fetch ends, so loads still waiting in the
                    // queue count too.
                    item.incrementAttempts();

                    //restart the queue thread if it has stopped
                    if (loadQueue.isFinished())
                    {
                        StatsModule.getLogger().debug("CacheableLoadDataTaskQueue is dead!  Restarting");
                        loadQueue.start();
                    }

                    //good to go
                    loadQueue.enqueue(new LoadRequest(item, onLoadListener, context));

                }
            }
            else
            {
                /*
                 * Max attempts exceeded; report the last result
                 */
                onLoadListener.onUpdate(item, result);
                onLoadListener.onResult(item, result);
            }
        }
        else
        {
            /*
             * No item for this key
             */
            int result = 0x10000001;

            // The listener gets a null item here. 0x10000001 masks to 0x10000000.
            onLoadListener.onUpdate(null, result);
            onLoadListener.onResult(null, result);
        }
    }

    /**
     * A subclass returning true skips both the result check and the attempt check in load.
     */
    protected boolean isDisabled()
    {
        return false;
    }

    public final void setMaxAttempts(int attempts)
    {
        maxAttempts = attempts;
    }

    private LoadQueue loadQueue;
    private int      maxAttempts;


}
