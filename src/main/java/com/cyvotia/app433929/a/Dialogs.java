package com.cyvotia.app433929.a;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.error.ErrorReporter;

/**
 * Utilities for displaying dialogs.
 * 
 */
public final class Dialogs {

	/**
	 * Shows an error dialog.
	 * @param context the context.
	 * @param message the error message to display.
	 */
	public static final void showError(Context context, CharSequence message) {
		try {
			// Any failure, for example a context that cannot host a window, is reported and no
			// dialog is shown.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Not cancelable, so only the OK button, which dismisses, closes it.
			builder.setMessage(message).setTitle("Error").setIcon(
					R.drawable.error)
					.setCancelable(false).setPositiveButton("OK",
							new DismissListener());
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

}
