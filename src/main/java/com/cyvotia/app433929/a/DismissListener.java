package com.cyvotia.app433929.a;

import android.content.DialogInterface;

/**
 * Dismisses a dialog.
 * 
 */
final class DismissListener implements DialogInterface.OnClickListener {
	/**
	 * Optional callback; never assigned.
	 */
	private Disposable callback = null;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Dismisses whichever button id was clicked.
		dialog.dismiss();
	}

}
