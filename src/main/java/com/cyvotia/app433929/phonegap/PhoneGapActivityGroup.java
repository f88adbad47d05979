/*
 * Starts PhoneGapActivity inside this group through the local activity manager, passing on this
 * group's extras, and shows that child's window as its own content.
 */
package com.cyvotia.app433929.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		Intent intent = new Intent(this, PhoneGapActivity.class);
		intent.putExtras(getIntent().getExtras());
		Window window = getLocalActivityManager().startActivity(
			"PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		setContentView(window.getDecorView());
	}
}
