package com.cyvotia.app433929.feedcache;

import com.cyvotia.app433929.listener.LoadListener;

/**
 * Forwards messages and errors from a feed fetch to its {@link FeedLoadTask}.
 */
final class FeedLoadListener implements LoadListener {

    private FeedLoadTask task;
    
    FeedLoadListener(FeedLoadTask task) {
        this.task = task;
    }
    
    @Override public final void onResult(Object result, Integer statusCode) { /* N/A at the moment */ }
    @Override public final void onUpdate(Object result, Integer statusCode) { /* N/A at the moment */ }
    /**
     * Only created when the task has a listener, so task.listener is set here.
     */
    @Override public final void onMessage(String message) { task.listener.onMessage(message); }
    /**
     * Kept for FeedLoadTask.onPostExecute to report through onError.
     */
    @Override public final void onError(Exception error, Integer errorCode) {
        task.exception = error;
    }
}
