package com.cyvotia.app433929.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app433929.config.AppRecord;
import com.cyvotia.app433929.navigation.SectionClickListener;

/**
 * Section list listener that hands the chosen index back to the caller instead of opening it.
 */
public final class ResultActivityListener extends SectionClickListener {

	public ResultActivityListener(Activity activity, View adView) {
		super(activity, adView);
	}

	@Override
	protected final void openSection(AppRecord record, int index) {
		// The index, offset past RESULT_CANCELED, becomes the result code; the record is not used.
		activity.setResult(index + Activity.RESULT_FIRST_USER);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
