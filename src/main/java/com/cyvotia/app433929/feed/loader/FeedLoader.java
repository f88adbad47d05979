/*
 * LoadListener that turns the callbacks of one feed download into Handler messages for one section
 * of the activity. onMessage forwards progress text straight away. onUpdate, onResult and onError
 * all go through finish, which picks the message type from the result code and sends a Bundle
 * holding the url, section, view ids, code and display text. Each message carries the loader
 * itself as obj, which is how cancel finds and removes them.
 */
package com.cyvotia.app433929.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.cache.CacheErrorMessages;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.net.Downloader;

/**
 * Posts the outcome of one feed load to the activity's handler: okWhat and then the section title
 * (10099) on success, 10008 when there is no connection and errWhat on any other failure. Progress
 * text goes out as 10099 too. Callbacks may come on a background thread. Only the first outcome
 * is posted, since a load can report an error and then a result. After cancel nothing is posted.
 */
public final class FeedLoader implements LoadListener {
    private final BaseActivity activity;
    private final String url;
    private final String section;
    private final int viewId;
    private final int okWhat;
    private final int errWhat;
    /**
     * Guarded by this; the first outcome sets it, so later outcomes are ignored.
     */
    private boolean finished;
    private boolean cancelled;

    /**
     * refresh is accepted as callers pass it, but the loader does nothing with it.
     */
    public FeedLoader(BaseActivity activity, String url, String section, int viewId, int okWhat, int errWhat, boolean refresh) {
        this.activity = activity;
        this.url = url;
        this.section = section;
        this.viewId = viewId;
        this.okWhat = okWhat;
        this.errWhat = errWhat;
    }

    /**
     * Synchronized with post, so once cancel returns no new message can be sent.
     */
    public final synchronized void cancel() {
        cancelled = true;
        // Messages already queued carry this loader as obj.
        activity.getHandler().removeCallbacksAndMessages(this);
    }

    @Override
    public final void onMessage(String message) {
        post(10099, text(message));
    }

    @Override
    public final void onUpdate(Object result, Integer statusCode) {
        // An update ends the load just as a result does, so only the first of the two is posted.
        finish(statusCode.intValue(), false);
    }

    @Override
    public final void onResult(Object result, Integer statusCode) {
        finish(statusCode.intValue(), false);
    }

    @Override
    public final void onError(Exception error, Integer errorCode) {
        ErrorReporter.report(error);
        finish(errorCode.intValue(), true);
    }

    private void finish(int code, boolean failed) {
        // Only the flag is locked, so the Bundle is built without holding the loader's monitor.
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
        }
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("section", section);
        data.putInt("view", viewId);
        // The drawer handle holds slider_refresh and slider_progress.
        data.putInt("section_view", R.id.slider_handle);
        data.putInt("result", code);
        data.putString("text", CacheErrorMessages.getResultMessage(activity, code));
        // Only the bits kept by the mask are compared with DOWNLOAD_OK, so codes that differ in
        // the other bits all count as success; an error callback never does.
        if (!failed && (code & 0x11000000) == Downloader.DOWNLOAD_OK) {
            post(okWhat, data);
            post(10099, text(section));
        } else if (code == 0x10001110) {
            post(10008, data);
        } else {
            post(errWhat, data);
        }
    }

    private static Bundle text(String text) {
        Bundle data = new Bundle();
        data.putString("text", text);
        return data;
    }

    private synchronized void post(int what, Bundle data) {
        if (!cancelled) {
            Message msg = activity.getHandler().obtainMessage(what, this);
            msg.setData(data);
            msg.sendToTarget();
        }
    }
}
