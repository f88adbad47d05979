/*
 * Handles the playvideo link in an entry page by opening VideoViewActivity for the entry's
 * playable video. The clicked URL is ignored: the address always comes from the entry given at
 * construction and is passed as the "url" extra. The context only builds the intent, and the
 * activity starts it.
 */
package com.cyvotia.app433929.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.web.UrlHandler;

/**
 * Handler for processing the click on the video icon
 * 
 */
final class VideoLaunchListener implements UrlHandler {

	private WebViewActivity activity;
	private Entity entry; // The entry
	private Context context;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            The activity
	 * @param context
	 *            The context
	 * @param entry
	 *            The entry
	 */
	public VideoLaunchListener(WebViewActivity activity, Context context,
			Entity entry) {
		this.activity = activity;
		this.entry = entry;
		this.context = context;
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.cyvotia.app433929.web.UrlHandler#handle(java.lang.String)
	 */
	@Override
	public final void handle(String url) {
		Intent intent = new Intent(context, VideoViewActivity.class);
		intent.putExtra("url", entry.getPlayableVideoUrl());
		activity.startActivity(intent);

	}
}
