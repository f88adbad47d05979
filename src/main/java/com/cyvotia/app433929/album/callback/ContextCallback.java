/*
 * Load listener holding a plain Context: errors go to ErrorReporter, and updates post empty
 * message 10005 to a handler only when that context is a BaseActivity.
 */
package com.cyvotia.app433929.album.callback;

import android.content.Context;

import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.LoadListener;

public final class ContextCallback implements LoadListener {
    private Context context;

    public ContextCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(Object result, Integer id) {
    }

    @Override
    public final void onMessage(String text) {
    }

    @Override
    public final void onError(Exception exception, Integer id) {
        ErrorReporter.report(exception);
    }

    @Override
    public final void onUpdate(Object result, Integer id) {
        // Any other kind of context has no handler to reach here, so the update is dropped without
        // notice.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10005);
        }
    }
}
