/*
 * Load listener bound to one activity: errors go to ErrorReporter, and each update posts empty
 * message 10002 to the activity's handler, while results and messages are ignored.
 */
package com.cyvotia.app433929.album.callback;

import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.LoadListener;

public final class ActivityCallback implements LoadListener {
    private BaseActivity activity;

    public ActivityCallback(BaseActivity baseactivity) {
        activity = baseactivity;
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
        // Only the message code reaches the handler; the update's result and id are not passed on.
        activity.getHandler().sendEmptyMessage(10002);
    }
}
