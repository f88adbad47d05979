/*
 * Switches the main screen between the children of the activity's main_content_flipper
 * ViewFlipper, using fade animations. init succeeds only when given an Activity whose layout holds
 * the flipper. showView finds the child by id, optionally tags it with metadata, and displays it.
 * idForName maps section type names to view ids and falls back to the feed view.
 */
package com.cyvotia.app433929.system;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app433929.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewModule extends Module
{
	/**
	 * Maps section names to the ids MessageModule dispatches on: the album and feed layout ids,
	 * and -101 and -100 for message and html.
	 */
	private static final Map viewIds = new TreeMap();
	private Activity activity;
	private ViewFlipper flipper;

	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);
	}

	@Override
	protected final boolean init(final Context context) {
		boolean success = false;
		
		if (context instanceof Activity) {
			activity = (Activity)context;
			flipper = (ViewFlipper) this.activity.findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			success = (flipper != null);
		}
		
		return success;
	}
	
	public final View getView(final int viewId) {
		// A lone null is passed as the varargs array itself, so showView sets no tag.
		return showView(viewId, null);
	}
	
	public final View showView(final int viewId, final Object... metaData) {
		ensureFlipper();
		
		ensureFlipper();
		final View view = this.flipper.findViewById(viewId);
		if (metaData != null) {
			view.setTag(metaData);
		}
		final int index = this.flipper.indexOfChild(view);
		StatsModule.getLogger().info("Showing view " + viewId + " at index " + index);
		this.flipper.setDisplayedChild(index);
		
		return view;
	}
	
	public static int idForName(final String name) {
		// For example, "album" gives R.id.albumview, while null or any unmapped name gives
		// R.id.feedview.
		return (name != null && viewIds.containsKey(name)) ? ((Integer)viewIds.get(name)).intValue()
														   : R.id.feedview;
	}
	
	private final void ensureFlipper() {
		// Retries the lookup when the flipper was missing at init. If no activity was set, the
		// flipper stays null.
		if (this.flipper == null && this.activity != null) {
			this.flipper = (ViewFlipper) this.activity.findViewById(R.id.main_content_flipper);
		}
	}
}
