/*
 * Main screen. It starts the system and database modules, applies the configured header style, and
 * wires the sliding drawer, the ad banner, the album grid, the feed list and the section list. It
 * then either replays the current history entry or opens the configured default module. Message
 * 10099 sets the slider text, and every other message goes to the FeedModule's dispatch. Lifecycle
 * callbacks forward to SystemManager and then to the database module inside try/catch, so failures
 * are reported rather than thrown. A refresh picks the album grid or the feed list from the
 * module's type and reloads the feed in the background.
 */
package com.cyvotia.app433929.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.album.listener.AlbumClickListener;
import com.cyvotia.app433929.config.AppRecord;
import com.cyvotia.app433929.config.AppSettings;
import com.cyvotia.app433929.system.ViewModule;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.feed.FeedManager;
import com.cyvotia.app433929.feed.click.FeedItemClickListener;
import com.cyvotia.app433929.feed.loader.FeedLoader;
import com.cyvotia.app433929.history.HistoryEntry;
import com.cyvotia.app433929.navigation.SectionClickListener;
import com.cyvotia.app433929.navigation.SectionListBinder;
import com.cyvotia.app433929.ui.CustomImageView;
import com.cyvotia.app433929.a.ConnectivityUtils;
import com.cyvotia.app433929.a.Dialogs;
import com.cyvotia.app433929.a.Strings;

public class MainActivity extends BaseActivity
{	
	/**
	 * Found under slider_text during onCreate; only onMessage changes its text.
	 */
	private TextView sliderText;
	
	/**
	 * Created only when ads are enabled, otherwise it stays null; refreshFeed and onDestroy test
	 * for null before using it.
	 */
	View adView;
	
	// Visible bounds of the view, grown by 4 pixels on each side
	static void updateHitRect(CustomImageView view, Rect rect)
	{
		// The rect is filled in screen coordinates, and the negative inset grows it; for example,
		// (10,20)-(50,60) becomes (6,16)-(54,64).
		view.getGlobalVisibleRect(rect);
		rect.inset(-4, -4);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
        	// The layout must be set before any findViewById call below, or those calls return
        	// null.
        	setContentView(R.layout.main);        	
        	SystemManager.getInstance().start(this);
        	SystemManager.getInstance().getDatabaseModule().start(this);
        	
    		AppSettings settings = SystemManager.getInstance().getConfigModule().getConfig();
    		settings.getHeaderStyle().applyToActivity(this, settings.getDisplayName());
    		
            final LinearLayout adMarker = (LinearLayout)findViewById(R.id.ad_marker);
            
            final View sliderTextView = findViewById(R.id.slider_text);
            
            final CustomImageView sliderImageView = (CustomImageView) findViewById(R.id.slider_refresh);
            SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
            
            // One Rect is shared by the layout, touch, open and close listeners, so all of them
            // work on the same bounds.
            final Rect rect = new Rect();
            sliderImageView.setOnLayoutListener(new LayoutListener(this, sliderImageView, rect));
            drawer.setOnTouchListener(new SliderTouchListener(this, rect));
            drawer.setOnDrawerOpenListener(new DrawerOpenListener(this, sliderImageView, rect));
            drawer.setOnDrawerCloseListener(new DrawerCloseListener(this, sliderImageView, rect));
            
            sliderText = (TextView)sliderTextView;
            
            // Ads
            if (SystemManager.getInstance().getAdManager().isAdsEnabled())
            {
            	// The ad view is created against adMarker, and the same marker goes to the
            	// BannerAddListener.
            	adView = SystemManager.getInstance().getAdManager().createAdView(this, adMarker);
            	BannerAddListener adListener = new BannerAddListener(this, adMarker);
            	SystemManager.getInstance().getAdManager().showAd(adView, adListener);
            }
            
            ((GridView)this.findViewById(R.id.albumview)).setOnItemClickListener(new AlbumClickListener(this));
            ((ListView)this.findViewById(R.id.feedview)).setOnItemClickListener(new FeedItemClickListener(this));
        	
            // Initialize Menu Item Listener
            SectionListBinder.bind(this, new SectionClickListener(this, adView));
            
            // Hides the refresh icon and shows the progress view before the first section opens.
            this.showRefreshProgress();
            
            // A saved history entry takes precedence over the configured default module.
            if (SystemManager.getInstance().getMessageModule().getCurrentEntry() != null)
            {
            	// User Session History
            	HistoryEntry historyEntry = SystemManager.getInstance().getMessageModule().getCurrentEntry();
            	
            	SystemManager.getInstance().getMessageModule().replay(this, historyEntry);
            }
            else
            {
            	// Open the Default Section
            	AppRecord record = SystemManager.getInstance().getConfigModule().getConfig().getDefaultModule();
            	
            	// The getType value is treated as a view-mode name, as in refreshFeed.
            	String defaultViewText = record.getType();
            	// Turns the module's type name into the view-mode id that open expects.
            	int defaultViewMode = ViewModule.idForName(defaultViewText);
            	
            	SystemManager.getInstance().getMessageModule().open(this, record.getUrl(), record.getName(), defaultViewMode);
            }
		}
		catch(Exception ex)
		{
			// Any setup failure is only reported, and the activity stays up with whatever was
			// wired before the exception.
			ErrorReporter.report(ex);	
		}
	}
	@Override
	protected final void onMessage(Message msg)
	{
		int msgId = msg.what;
		
		// 10099 carries a title under "text". An empty title leaves the slider text unchanged, and
		// all other ids go to the FeedModule.
		if(msgId == 10099)
		{
			String title =  msg.getData().getString("text");
			if (!Strings.isEmpty(title))
			{
				sliderText.setText(title);
			}
		}
		else
		{
			SystemManager.getInstance().getFeedModule().dispatch(this, msg);
		}		
	}	
	
	/**
	 * Example: RESULT_FIRST_USER is 1, so resultCode 3 clicks section-list item 2. RESULT_OK (-1)
	 * and RESULT_CANCELED (0) fall below it and do nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The html screen hands back the section picked in its drawer, offset by RESULT_FIRST_USER.
		if (resultCode >= RESULT_FIRST_USER)
		{
			((ListView)findViewById(R.id.section_list)).performItemClick(null, resultCode - RESULT_FIRST_USER, 0);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			// Modules stop in reverse of their start order in onCreate. A failure here is
			// reported, and the ad cleanup below still runs.
			SystemManager.getInstance().getDatabaseModule().stop(this);
			SystemManager.getInstance().stop(this);
		}
		catch(Exception ex)
		{
			ErrorReporter.report(ex);
		}

        // Remove Ad
    	if (adView != null)
    	{
    		ViewGroup parent = (ViewGroup)adView.getParent();
    		// An ad that never loaded was never added to the layout.
    		if (parent != null) parent.removeView(adView);
    		
    		// A WebView ad is destroyed to release its resources; any other kind of ad view is
    		// only detached.
    		if (adView instanceof WebView)
    		{
    			((WebView)adView).destroy();
    		}
    		
    		// Cleared so that no later code sees a view that has already been detached.
    		adView = null;
    	}

		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		// onPause, onResume, onStart and onStop all forward first to SystemManager and then to the
		// database module, and they call super even when forwarding throws.
		try
		{
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getDatabaseModule().onPause(this);			
		}
		catch(Exception ex)
		{
			ErrorReporter.report(ex);
		}
		super.onPause();

	}
	
	@Override
	protected void onResume()
	{
		try
		{
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getDatabaseModule().onResume(this);			
		}
		catch(Exception ex)
		{
			ErrorReporter.report(ex);
		}
		
		super.onResume();
	}
	@Override
	protected void onStart()
	{
		try
		{
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getDatabaseModule().onStart(this);			
		}
		catch(Exception ex)
		{
			ErrorReporter.report(ex);
		}
		super.onStart();
	}
	@Override
	protected void onStop()
	{
		try
		{
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getDatabaseModule().onStop(this);			
		}
		catch(Exception ex)
		{
			ErrorReporter.report(ex);
		}
		super.onStop();
	}
	
	// Back Button
	@Override
	public void onBackPressed()
	{	
		SlidingDrawer drawer = (SlidingDrawer)this.findViewById(R.id.slider);
		
		// The null check covers a layout without the slider view.
		if(drawer != null)
		{
			// Closing the drawer does not consume Back. The MessageModule still sees it, and
			// only if it declines does the default Back run.
			if(drawer.isOpened())
				drawer.animateClose();
		}
		
		if(!SystemManager.getInstance().getMessageModule().goBack(this))
			super.onBackPressed();
		
	}
	
    // Option Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        // Returning true makes the inflated menu show.
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }
    
	@Override
	public void overridePendingTransition (int enterAnim, int exitAnim)
	{
		// Both animation arguments are ignored, so every transition this activity requests runs
		// without animation.
		super.overridePendingTransition(0, 0);
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// Any item other than sections or refresh returns false, leaving it unhandled.
    	boolean handled = false;
    	
        switch (item.getItemId())
        {
        case R.id.mnu_sections:
        	{
                SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
                if(drawer != null)
                {
                	drawer.animateOpen();
                }        	
                handled = true;
                break;
        	}
        case R.id.mnu_refresh:
        {
        	this.refreshFeed();
        	handled = true;
        	break;
        }
        }
        return handled;
    }
    
    final void refreshFeed()
    {
    	// When offline, only the error dialog is shown; the progress view is left alone and no
    	// load starts.
    	if(ConnectivityUtils.isOnline(this))
		{
    		this.showRefreshProgress();    	
	    	
	    	// Which feed do we need to refresh?
	    	
	    	String moduleKey = null;
	    	String title = null;
	    	
	    	// Chooses the key and title the same way onCreate chooses what to open: the history
	    	// entry first, then the default module.
	    	if (SystemManager.getInstance().getMessageModule().getCurrentEntry() != null)
	    	{
	        	HistoryEntry historyEntry = SystemManager.getInstance().getMessageModule().getCurrentEntry();
	        	moduleKey = historyEntry.url;
	        	title = historyEntry.title;
	    	}
	    	else
	    	{
	    		AppRecord record = SystemManager.getInstance().getConfigModule().getConfig().getDefaultModule();
	    		moduleKey = record.getUrl();
	    		title = record.getName();
	    	}    	

	    	// moduleKey must be present in the modules map, and its getType value must be
	    	// non-null for the equals call below.
	    	AppRecord app = (AppRecord) SystemManager.getInstance().getConfigModule().getConfig().getModules().get(moduleKey);
			
			String viewString = app.getType();
			
			FeedLoader refreshLoader;
			
			// Example: type "album" loads into the albumview grid with id 10003, and any other
			// type loads into the feedview list with id 10001; both also pass 10007 and false.
			if(viewString.equals("album"))
	    	{
				refreshLoader = new FeedLoader(this, moduleKey, title, R.id.albumview, 10003, 10007, false);
	    	}
	    	else
	    	{
	    		refreshLoader = new FeedLoader(this, moduleKey, title, R.id.feedview, 10001, 10007, false);
		    }
			FeedManager.getInstance().loadFeedInBackground(this, moduleKey, refreshLoader);
    	
			// The ad is shown again with a null listener, unlike onCreate, which passes a
			// BannerAddListener.
			if (adView != null)
			{
				// re-load ad
				SystemManager.getInstance().getAdManager().showAd(adView, null);
			}
			
		}
    	else
    	{
    		Dialogs.showError(this, "No Internet Connection");
    	}
    }
    
    private final void showRefreshProgress()
    {
    	// Both views must exist in the current layout, or the calls below throw
    	// NullPointerException.
    	View cmdRefresh = findViewById(R.id.slider_refresh);
    	View progressRefresh = findViewById(R.id.slider_progress);
    	progressRefresh.setVisibility(View.VISIBLE);
    	cmdRefresh.setVisibility(View.GONE);
    }    
    
}
