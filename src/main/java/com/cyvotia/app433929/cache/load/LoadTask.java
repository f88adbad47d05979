package com.cyvotia.app433929.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.net.Downloader;

/**
 * Runs one LoadRequest. The fetch runs in the background, and the result reaches the listener on
 * the main thread.
 */
public final class LoadTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // The cast holds because LoadQueueThread always passes a LoadRequest[].
        return doLoad((LoadRequest[])aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Integer integer = (Integer)obj;
        if (request != null && request.getListener() != null)
            request.getListener().onResult(request.getItem(), integer);
    }

    private Integer doLoad(LoadRequest aloadrequest[])
    {
        // Returned when fetch throws. Downloader.ERROR is 0x10000100, which masks to 0x10000000.
        Integer integer = Downloader.ERROR;

        try
        {
            request = aloadrequest[0];
            int result = request.getItem().fetch(request.getContext(), request.getListener());
            // Stored before the listener hears of it, so onUpdate sees the new result through
            // getItem().
            request.getItem().setResult(result);
            if (request.getListener() != null)
                request.getListener().onUpdate(request.getItem(), result);

            integer = result;

        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }

        return integer;
    }

    private LoadRequest request;
}
