/*
 * Starts the system and database modules, then builds an intent for WebViewActivity that carries
 * this intent's extras. It asks the feed repository to load the feed named by the "url" extra,
 * handing the intent to a FeedLaunchListener. Any failure during that startup is reported, and
 * then the audio service is stopped.
 */
package com.cyvotia.app433929.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.media.audio.AudioController;

public class FeedLaunchActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		try
		{
				setContentView(R.layout.loading_screen);
	        	getWindow().setWindowAnimations(0);
	        	
	        	// Initialize System
	        	SystemManager.getInstance().start(this);
	        	SystemManager.getInstance().getDatabaseModule().start(this);
	        	
				// Open the feed and then open a Web activity
				final Intent newIntent = new Intent(this, WebViewActivity.class);
				// Copies every extra, so an "entry_url" the caller supplied passes straight
				// through to WebViewActivity.
				newIntent.putExtras(this.getIntent().getExtras());
				
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				// Entry URL
				String activityUrl = this.getIntent().getExtras().getString("id");
				String entryUrl =  this.getIntent().getExtras().getString("entry_url");
				// With no "entry_url", the "id" extra fills that slot; for example, id "a1" with
				// no entry_url gives entry_url "a1", and if both are missing neither is set.
				if(entryUrl == null)
				{
					if(activityUrl != null)
						newIntent.putExtra("entry_url", activityUrl);
				}
				
				String url = this.getIntent().getExtras().getString("url");
				
				// Load the url
				FeedLaunchListener articleLoadCallback = new FeedLaunchListener(this, newIntent);
				
				// The WebViewActivity intent is not started here; it only goes to the
				// FeedLaunchListener together with the load request.
				SystemManager.getInstance().getFeedModule2().getFeedRepository().loadFeed(url, articleLoadCallback);
		}
		catch(Exception ex)
		{
			ErrorReporter.report(ex);
			// After a startup failure, the audio service is stopped, which releases its player. A
			// second failure is only reported.
			try
			{
				AudioController audioPlayer = new AudioController();
				audioPlayer.initialize(this, null, null, null, null, null);
				audioPlayer.stop();
			}
			catch(Exception ex2)
			{
				ErrorReporter.report(ex2);
			}
		}	
	}
}
