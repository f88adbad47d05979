/*
 * Shows the fortestsonly layout with no other behaviour, and the title bar is removed by
 * BaseActivity.
 */
package com.cyvotia.app433929.activity;

import android.os.Bundle;

import com.cyvotia.app433929.R;

public class EmptyActivity extends BaseActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		

		setContentView(R.layout.fortestsonly);

	}
	
	
}
