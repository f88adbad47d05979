/*
 * Captures the metrics of the default display and the context's Resources at start.
 * MillennialAdProvider, for example, sizes its view by these screen pixels. The values are a
 * snapshot, are not refreshed, and are null before start.
 */
package com.cyvotia.app433929.system;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayModule extends Module
{
	private DisplayMetrics metrics;
	private Resources resources;

	@Override
	protected final boolean init(Context context)
	{
		metrics = new DisplayMetrics();
		final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		resources = context.getResources();
		
		return true;
	}

	public final DisplayMetrics getMetrics()
	{
		return metrics;
	}

	public final Resources getResources()
	{
		return resources;
	}
}
