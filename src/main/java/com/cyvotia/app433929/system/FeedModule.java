/*
 * Routes UI messages to handlers by their what code. init builds one EntryListAdapter and one
 * ThumbnailViewFactory. Each is shared between a FeedLoadedHandler, tied to the feed or album
 * view, and an AdapterRefreshHandler. Further handlers cover the error, success and no-internet
 * codes. dispatch looks up the handler in the map and reports whether one ran.
 */
package com.cyvotia.app433929.system;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.album.ThumbnailViewFactory;
import com.cyvotia.app433929.album.callback.ContextCallback;
import com.cyvotia.app433929.feed.EntryListAdapter;
import com.cyvotia.app433929.feed.ui.AdapterRefreshHandler;
import com.cyvotia.app433929.feed.ui.ErrorHandler;
import com.cyvotia.app433929.feed.ui.FeedLoadedHandler;
import com.cyvotia.app433929.feed.ui.NoInternetHandler;
import com.cyvotia.app433929.feed.ui.SuccessHandler;
import com.cyvotia.app433929.handler.MessageHandler;
import com.cyvotia.app433929.image.listener.ImageLoadListener;

import java.util.Map;
import java.util.TreeMap;

public final class FeedModule extends Module
{
	private Map handlers;
	
	@Override
	protected final boolean init(Context context)
	{
		// The keys are autoboxed Integers, and msg.what is boxed the same way, so the TreeMap
		// finds them by numeric value.
		handlers = new TreeMap();
		
		final ImageLoadListener imageCallback = new ImageLoadListener(context);
		final ContextCallback thumbCallback = new ContextCallback(context);

		final EntryListAdapter feedAdapter = new EntryListAdapter(context, imageCallback);
		final ThumbnailViewFactory thumbFactory = new ThumbnailViewFactory(context, thumbCallback);

		// Code 10002 has no entry, so dispatch returns false for messages with that code.
		handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
		handlers.put(10003, new FeedLoadedHandler(thumbFactory, R.id.albumview));
		handlers.put(10004, new AdapterRefreshHandler(feedAdapter));
		handlers.put(10005, new AdapterRefreshHandler(thumbFactory));
		handlers.put(10006, new ErrorHandler());
		handlers.put(10007, new SuccessHandler());
		handlers.put(10008, new NoInternetHandler());

		return true;
	}

	public final boolean dispatch(final BaseActivity activity, final Message msg)
	{
		// Before start the map is null, so every message goes unhandled and false is returned.
		if (handlers != null) {
			final MessageHandler handler = (MessageHandler)handlers.get(msg.what);
			if (handler != null) {
				handler.handleMessage(activity, msg);
				return true;
			}
		}
		
		return false;
	}
}
