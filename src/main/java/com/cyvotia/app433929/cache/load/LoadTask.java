/*
 * Runs one LoadRequest per AsyncTask. The background step fetches the item, stores the result on
 * it and sends onUpdate, then onPostExecute passes the returned status to onResult.
 * LoadQueueThread creates one task per request and waits on get() before starting the next.
 */
package com.cyvotia.app433929.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.net.Downloader;

public final class LoadTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        return doLoad((LoadRequest[])params);
    }

    @Override
    protected final void onPostExecute(Object outcome)
    {
        Integer status = (Integer)outcome;
        if (request != null && request.getListener() != null)
            request.getListener().onResult(request.getItem(), status);
    }

    private Integer doLoad(LoadRequest requests[])
    {
        // Returned when fetch throws. Downloader.ERROR is 0x10000100, which masks to 0x10000000.
        Integer status = Downloader.ERROR;

        try
        {
            // Only the first request is used; the field keeps it for onPostExecute, which skips
            // the listener while it is null.
            request = requests[0];
            int result = request.getItem().fetch(request.getContext(), request.getListener());
            request.getItem().setResult(result);
            if (request.getListener() != null)
                request.getListener().onUpdate(request.getItem(), result);

            status = result;

        }
        catch (Exception e)
        {
            ErrorReporter.report(e);
        }

        return status;
    }

    private LoadRequest request;
}
