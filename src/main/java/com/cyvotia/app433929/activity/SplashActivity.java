/*
 * Starts the app's modules in a fixed order, then either shows the splash layout while the current
 * or default feed loads, or moves on at once when no splash URL is configured. The load listener
 * and a SplashDelayThread are both given the load, and the thread is also given the maximum splash
 * time. Message 10001 marks the load done, waits out any remaining minimum splash time, and then
 * moves on. goToNextScreen opens the login screen when login is enabled and MainActivity
 * otherwise, finishing the splash without animation.
 */
package com.cyvotia.app433929.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.history.HistoryEntry;
import com.cyvotia.app433929.login.LoginActivity;
import com.cyvotia.app433929.a.Strings;

public class SplashActivity extends BaseActivity
{
	/**
	 * Set only when the splash is shown; if it is skipped the value stays 0.
	 */
	long startTimeMs;
	/**
	 * Set true in onMessage when message 10001 arrives.
	 */
	boolean loaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		loaded = false;
		
		try
		{
			// The config and message modules are read below, so the modules start before any of
			// them is used.
			SystemManager.getInstance().getStatsModule().start(this);      	
        	SystemManager.getInstance().getConfigModule().start(this);
        	SystemManager.getInstance().getMessageModule().start(this);
        	SystemManager.getInstance().getCompatModule().start(this);
        	SystemManager.getInstance().getImageModule().start(this);
        	SystemManager.getInstance().getDatabaseModule().start(this);
        	SystemManager.getInstance().getFeedModule2().start(this);
        	
        	StatsModule.getLogger().info("Splash Activity Starting");
			
			getWindow().setWindowAnimations(0); 
        	
        	// Startup spashscreen Spinner
        	String splashUrl = SystemManager.getInstance().getConfigModule().getConfig().getSplashUrl();
        	
        	// With no splash URL, the splash is skipped and navigation happens at once.
        	if(!Strings.isEmptyOrNull(splashUrl))
        	{
	        	setContentView(R.layout.splash_screen);
	        	startTimeMs = System.currentTimeMillis();
	        	
	        	// Load Settings	        	
	        	int maxMs = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("splash.max.ms", 5000);
	        	
	        	// Load Settings
	        	HistoryEntry entry = SystemManager.getInstance().getMessageModule().getCurrentEntry();
	        	
	        	String url;
	        	// A saved history entry's url takes precedence over the default module's url.
	        	if(entry != null)
	        		url = entry.url;
	        	else
	        		url = SystemManager.getInstance().getConfigModule().getConfig().getDefaultModule().getUrl();
	        	
	        	SplashLoadListener loadListener = new SplashLoadListener(this);
				SystemManager.getInstance().getFeedModule2().getFeedRepository().loadFeed(url, loadListener);
	        	
	        	// Timer
	        	SplashDelayThread delayThread = new SplashDelayThread(this, maxMs, loadListener);
	        	// As a daemon thread, the timer does not keep the process alive by itself.
	        	delayThread.setDaemon(true);
	        	delayThread.start();	        	
        	}
        	else
        	{
        		goToNextScreen();
        	}
		}
		catch(Exception ex)
		{
			// Even when startup fails, the app still moves on past the splash.
			ErrorReporter.report(ex);
			
			goToNextScreen();
		}
	}
	final void goToNextScreen()
	{
		StatsModule.getLogger().info("Splash screen going to main...");		
		if(SystemManager.getInstance().getConfigModule().getConfig().getLoginEnabled())
		{
			String loginUrl = SystemManager.getInstance().getConfigModule().getConfig().getLoginUrl();
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("com.cyvotia.app433929.UiExtra.URL", loginUrl);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			startActivity(intent);
			finish();
			// Called after finish so that neither the closing nor the opening activity animates.
			overridePendingTransition(0, 0);
		}
		else
		{
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			
			finish();
			overridePendingTransition(0, 0);
		}
	}
	@Override
	protected final void onMessage(Message msg)
	{
		int msgId = msg.what;		
		
		if(msgId == 10001)
		{
			try
			{	
				loaded = true;
				
				// Defaults to 3000 ms when "splash.min.ms" is not configured.
				int minMs = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("splash.min.ms", 3000);							
				// Example: minMs 3000 and elapsedMs 1200 gives a sleep of 1800 ms. If the splash
				// was never shown, startTimeMs is 0, so the elapsed time is huge and there is no
				// sleep.
				long elapsedMs = System.currentTimeMillis() - startTimeMs;
		        		
	        	if(elapsedMs < minMs)
	        	{
	        		try 
					{	
	        			// An interrupted sleep is ignored, and navigation proceeds anyway.
	        			Thread.sleep(minMs - elapsedMs);
					}
	        		catch (InterruptedException e) 
	        		{
	        			
					}
				}
	        	
			}
			catch(Exception ex)
			{
				ErrorReporter.report(ex);				
			}
			finally
			{
				// The finally block ensures navigation still happens when reading the config
				// throws.
				goToNextScreen();
			}
		}
	}
}
