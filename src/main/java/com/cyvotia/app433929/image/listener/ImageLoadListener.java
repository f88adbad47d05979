/*
 * Reacts to image load callbacks by posting message 10004 to the handler of the hosting
 * BaseActivity on each update. Results and messages are ignored, and errors are reported.
 */
package com.cyvotia.app433929.image.listener;

import android.content.Context;

import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.error.ErrorReporter;

/**
 * Asks the hosting {@link BaseActivity} to refresh its content
 * when an image update arrives.
 */
public final class ImageLoadListener implements LoadListener {
    
    private Context context;

    @Override
    public final void onMessage(String message) { /* nothing */ }

    @Override
    public final void onResult(Object result, Integer id) { /* nothing */; }

    @Override
    public final void onUpdate(Object result, Integer id) {
        // A context that is not a BaseActivity, such as an application context, gets no refresh.
        if(context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10004);
        }
    }

    @Override
    public final void onError(Exception error, Integer errorCode) {
        ErrorReporter.report(error);
    }
    
    public ImageLoadListener(Context ctx) {
        context = ctx;
    }
}
