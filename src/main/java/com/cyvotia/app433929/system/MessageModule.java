/*
 * Navigates between screens by view id and keeps a back history. open pushes an entry and
 * dispatches it. goBack pops an entry and dispatches it without pushing, while popCurrent only
 * pops. dispatch handles -101 and -100, the ids ViewModule.idForName gives for message and html.
 * -101 starts MessagePostageActivity and -100 starts PhoneGapTabActivity for a result. Feed and
 * album ids go to FeedManager, and any other id goes to ViewModule.
 */
package com.cyvotia.app433929.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.feed.FeedManager;
import com.cyvotia.app433929.history.History;
import com.cyvotia.app433929.history.HistoryEntry;
import com.cyvotia.app433929.messagepostage.MessagePostageActivity;
import com.cyvotia.app433929.phonegap.PhoneGapTabActivity;

public final class MessageModule extends Module
{
    private History history;
    private HistoryEntry currentEntry;

    @Override
    protected final boolean init(final Context context)
    {
        history = new History();

        return true;
    }

    public final boolean goBack(final BaseActivity activity)
    {
        // history is null before start, so goBack returns false then.
        if (history != null) {
            final HistoryEntry entry = history.pop();

            if (entry != null) {
                currentEntry = entry;
                // track is false so the popped entry is not pushed again. The feed and album
                // loaders also receive false.
                dispatch(activity, entry.url, entry.title, entry.id, false);

                return true;
            }
        }

        return false;
    }

    /**
     * Pops without opening anything; the popped entry becomes currentEntry.
     */
    public final boolean popCurrent()
    {
        if (history != null) {
            final HistoryEntry entry = history.pop();

            if (entry != null) {
                currentEntry = entry;
                return true;
            }
        }

        return false;
    }

    public final void replay(final BaseActivity activity, final HistoryEntry entry)
    {
        // replay goes through open, so the entry is pushed onto history again.
        open(activity, entry.url, entry.title, entry.id);
    }

    public final void open(final BaseActivity activity, final String url, final String title, final int viewId)
    {
        dispatch(activity, url, title, viewId, true);
    }

    private final void dispatch(final BaseActivity activity, final String url, final String title, final int viewId, final boolean track)
    {
        // Ids -101 and -100 start activities and are never recorded, so goBack never returns to
        // them. Tracked opens require start to have run, because history is only created in init.
        if (track && viewId != -101 && viewId != -100) {
            currentEntry = history.push(url, title, viewId);
        }

        switch (viewId) {
		case -101:
		{
			final Intent intent = new Intent(activity, MessagePostageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.putExtra("com.cyvotia.app433929.UiExtra.URL", url);
			activity.startActivity(intent);
			break;
		}
		case -100:
		{
			final Intent intent = new Intent(activity, PhoneGapTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			final Bundle extra = new Bundle();
			// The title goes in the section extra, which PhoneGapTabActivity reads; url is not passed.
			extra.putString("section", title);
			intent.putExtras(extra);
			// MainActivity.onActivityResult opens the section picked in its drawer.
			activity.startActivityForResult(intent, 0);
			break;
	    }
	    case R.id.feedview:
	    {
			FeedManager.getInstance().loadFeed(activity, url, title, track);
			break;
	    }
	    case R.id.albumview:
	    {
			FeedManager.loadAlbum(activity, url, title, track);
			break;
	    }
	    default:
	    {
			// Any other id goes to ViewModule.getView; url, title and track are not
			// passed.
			SystemManager.getInstance().getViewModule().getView(viewId);

			break;
	    }
	    }
    }

    /**
     * Set by push on tracked opens and by each successful pop. It stays null until the first of
     * these.
     */
    public final HistoryEntry getCurrentEntry()
    {
        return currentEntry;
    }
}
