/*
 * Shows one feed entry, chosen by the "url" and "entry_url" extras, in a WebView with a header,
 * media buttons, stylesheet, per-feed snippets and an optional ad. onCreate looks up the entry and
 * then either hands off to YouTube or a map, finishing when that returns through request code
 * 9000, or builds the HTML and loads it. Links in that HTML with the playaudio, playvideo and
 * showmap schemes go to this package's listeners through RoutingWebViewClient. startAudio builds
 * the audio bar, and showAudioBar and hideAudioBar share audioVisible and audioPlayer to show and
 * hide it. A missing feed or entry, or any exception in onCreate, sends the user to MainActivity.
 */
package com.cyvotia.app433929.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.config.AppRecord;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.feed.FeedConstants;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.media.audio.AudioController;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.social.ActionBarLoader;
import com.cyvotia.app433929.a.DateFormats;
import com.cyvotia.app433929.a.Dialogs;
import com.cyvotia.app433929.a.Streams;
import com.cyvotia.app433929.a.Strings;
import com.cyvotia.app433929.web.IntentLauncher;
import com.cyvotia.app433929.web.RoutingWebViewClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a single feed entry in a web view.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private String entryUrl; // The entry reference
	private String feedUrl; // The feed reference
	private final FeedConstants feedHelper = new FeedConstants(); // The feed
																	// helper
	private IntentLauncher intentLauncher; // The intent launcher
	/**
	 * Null until onCreate finds the entry; the menu code checks for that.
	 */
	Entity entry; // The current loaded entry
	View adView; // The loaded ad, if not null (important to manage this view
					// explicitly so we can clean up afterwards)
	boolean audioVisible = false; // Audio visible flag
	/**
	 * Created only by startAudio, so it stays null for entries without a playable audio URL;
	 * onDestroy checks for null.
	 */
	AudioController audioPlayer; // The audio player
	boolean audioStarted = false;
	boolean seeking = false; // Set by SeekBarListener while the user drags
	/**
	 * Set by startAudio; onMessage drops progress updates while it is null.
	 */
	SeekBar audioSeekBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Declared outside the inner try so the finally block can close the stylesheet stream.
		InputStream is = null;

		super.onCreate(savedInstanceState);
		try {
			feedUrl = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");

			// The system and database modules are started before the feed repository and config
			// lookups below use them.
			SystemManager.getInstance().start(this);
			SystemManager.getInstance().getDatabaseModule().start(this);

            setContentView(ActionBarLoader.showActionBar(this, R.layout.feed_web_view, entryUrl));

			webView = (WebView) findViewById(R.id.feed_entry_webview);

			intentLauncher = new IntentLauncher();

			WebSettings settings = webView.getSettings();
			// JavaScript is enabled so page scripts and the per-feed JS snippet can run.
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setGeolocationEnabled(true);
			StatsModule.getLogger().debug("Loading entry for URL " + entryUrl);
			Feed feed;
			// Without a feed URL there is nothing to look up, so onCreate returns right after
			// leaving for the main screen. A null feed from findFeed throws on getUrl and ends in
			// the outer catch.
			if (feedUrl != null) {
				feed = SystemManager.getInstance().getFeedModule2()
						.getFeedRepository().findFeed(feedUrl);
				entry = SystemManager.getInstance().getFeedModule2()
						.getFeedRepository().findEntity(feed.getUrl(), entryUrl);
			} else {
				goToMainActivity();
				return;
			}
			if(entry != null){

				// Check if this entry is a YouTube video. If so, then we will launch YouTube
				// to view and we can be done with this activity
				boolean loadActivity = true;
				if (!Strings.isEmptyOrNull(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
					Intent intent=IntentLauncher.resolveIntent(this, entry.getLink());
					if (intent != null) {
						// Request code 9000 makes onActivityResult finish this activity when the
						// user comes back.
						startActivityForResult(intent, 9000);
					}
					loadActivity = false;
				}
	
				// Check if this entry is a geo location without content. If so, then we
				// show it on a map and we can be done with this activity
				if (loadActivity && !Strings.isEmptyOrNull(entry.getGeoPointLat()) && Strings.isEmptyOrNull(entry.getContent())) {
					Intent intent = new Intent(this, MapViewActivity.class);
					intent.putExtra("lat", entry.getGeoPointLat());
					intent.putExtra("long", entry.getGeoPointLong());
					intent.putExtra("caption", entry.getTitle());
					startActivityForResult(intent, 9000);
					loadActivity = false;
				}
	
				if(loadActivity){
					// Audio is set up before the HTML is built; startAudio reports its own
					// failures, and the page still loads.
					if(!Strings.isEmptyOrNull(entry.getPlayableAudioUrl())){
						// Start the audio
						startAudio(entryUrl);
					}
	
					// Let's load the entry.
					boolean author = !Strings.isEmptyOrNull(entry.getAuthorName());
	
					StringBuilder builder = new StringBuilder();
	
					builder.append("<style>");
					// Title, author and date all use the header colour from the config, at 16, 12
					// and 10 pt.
					builder.append("#cyvotia-header-title {font-size:16pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getColorString()).append("}");
					builder.append("#cyvotia-header-author {font-size:12pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getColorString()).append("}");
					builder.append("#cyvotia-header-date {font-size:10pt;color:").append(SystemManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getColorString()).append("}");
					builder.append("</style>");
	
					if(!Strings.isEmptyOrNull(entry.getTitle())){
						// Title and author are HTML-escaped so any markup in them shows as text;
						// the entry content added later is not escaped.
						builder.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
					}
					if(author){
						builder.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
					}
					if(entry.getPubdate() != null){
						builder.append("<p id='cyvotia-header-date'>").append(DateFormats.DATE_TIME_12H_FORMAT.format(entry.getPubdate())).append("</p>");
					}
	
					if(!Strings.isEmptyOrNull(entry.getPlayableAudioUrl())){
						// The host part of these links is fixed text; VideoLaunchListener, for
						// one, ignores the URL it receives and uses the entry's own video URL.
						builder.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
					}
					if(!Strings.isEmptyOrNull(entry.getPlayableVideoUrl())){
						builder.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
					}
					if(!Strings.isEmptyOrNull(entry.getGeoPointLat())){
						builder.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
					}
	
					// Links are found in the plain text of the content: newlines become spaces,
					// Html.fromHtml drops the markup, and Linkify marks web and email addresses.
					// Only when at least one link is found is the content replaced by Html.toHtml
					// of that plain text, which keeps the new links but loses the original markup;
					// otherwise the original HTML is used unchanged. A null content throws on
					// replaceAll and lands in the outer catch.
					String content = entry.getContent();
	
					// Begin the URL linkifier
					// First, let's replace single CRs with spaces so the parser works correctly
					content = content.replaceAll("\n", " ");
					// Next, let's convert the existing HTML to text so we can URL-ify it
					Spanned htmlText = Html.fromHtml(content);
					// Next, let's create a spannable string out of that so we can let the
					// linkifier work on it
					SpannableString spannable = new SpannableString(htmlText.toString());
					// Let's run the linkify against that
					if(Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)){
						// If so, we'll change the content to be the spannable string
						content = Html.toHtml(spannable);
					}
					// Joins the header, buttons and content; the stylesheet and snippets are put
					// in front of this text below.
					builder.append(content);
					content = builder.toString();
	
	
					// A new builder holds what goes before the page body: main.css first, then the
					// feed's CSS and JS snippets.
					builder = new StringBuilder();
					// start, css, end building
					try {
						is = this.getAssets().open("main.css");
						String css = Streams.readText(is, "UTF-8");
						builder.append("<style>");
						builder.append(css);
						builder.append("</style>");
	
	
						// The WebView client is set inside the same try as the stylesheet read, so
						// if main.css cannot be opened the page loads without both the stylesheet
						// and this routing client.
						AudioSourceCallback audioSource = new AudioSourceCallback(this);
						VideoLaunchListener videoHandler = new VideoLaunchListener(this, this, entry);
						MapLocationListener locationHandler = new MapLocationListener(this, this, entry);
						UrlLinkCallback linkHandler = new UrlLinkCallback(this);
						RoutingWebViewClient routingClient = new RoutingWebViewClient(audioSource, videoHandler, locationHandler, linkHandler);
						webView.setWebViewClient(routingClient);
					} catch (IOException ex) {
						ErrorReporter.report(ex);
					} finally {
						// Close failures are reported and otherwise ignored.
						if (is != null) {
							try {
								is.close();
							} catch (IOException ex) {
								ErrorReporter.report(ex);
							}
						}
					}
	
					// Config modules are keyed by feed URL; a feed without a record gets no
					// snippets.
					final AppRecord record = (AppRecord) SystemManager.getInstance().getConfigModule()
							.getConfig().getModules().get(feedUrl);
	
					if (record != null) {
						// Snippets are inserted as they are, with no wrapping tags added.
						if (!Strings.isEmpty(record.getCssSnippet())) {
							builder.append(record.getCssSnippet());
						}
						if (!Strings.isEmpty(record.getJsSnippet())) {
							builder.append(record.getJsSnippet());
						}
					}
	
					// Final order: main.css, CSS snippet, JS snippet, then header, buttons and
					// content.
					content = builder.append(content).toString();
	
					// Load a web ad into the marker if ads are enabled.
	
					final LinearLayout adMarker = (LinearLayout) findViewById(R.id.web_ad_marker);
					// adView is kept on the activity so onDestroy can detach it and destroy it;
					// WebAdMarkerListener adds it to the marker once the ad loads.
					if (SystemManager.getInstance().getAdManager().isAdsEnabled()) {
						adView = SystemManager.getInstance().getAdManager()
								.createAdView(WebViewActivity.this, adMarker);
						WebAdMarkerListener listener = new WebAdMarkerListener(this, adMarker);
						SystemManager.getInstance().getAdManager()
								.showAd(adView, listener);
					}
					// The feed's base URL lets relative links and images in the content resolve
					// against it.
					webView.loadDataWithBaseURL(feed.getBaseUrl(), content,
							"text/html", "utf-8", null);
				}
				
			} else{
				// An entry missing from the repository also leads back to the main screen.
				goToMainActivity();
			}
		} catch (Exception ex) {
			// Any exception here, including a missing extras bundle, is reported and the user goes
			// to the main screen.
			ErrorReporter.report(ex);
			goToMainActivity();
		}
	}
	
	@Override
	public void onBackPressed() {
		// An empty "section" extra sends back to MainActivity; when it is set, back works as usual
		// and returns to the previous activity.
		String section  = getIntent().getExtras().getString("section");
        if (Strings.isEmpty(section)) {
        	goToMainActivity();
        } else {
        	super.onBackPressed();
        }
	}
	
	private final void goToMainActivity(){
		Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
		// The NO_ANIMATION flag and overridePendingTransition(0, 0) both keep the switch free of a
		// transition animation; finish removes this screen from the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0,0);
		
		startActivity(intent);
		
		WebViewActivity.this.finish();
	}
	
	/**
	 * Show the audio bar with animations.
	 * @param activity The activity
	 */
	static void showAudioBar(WebViewActivity activity){
		View audioBar = activity.findViewById(R.id.audio_player);
		// Does nothing while the bar is already visible, so repeated calls do not restart the
		// animation or the progress updates.
		if(!activity.audioVisible){
			// Brings the bar to the front so it draws above the other children of its parent.
			audioBar.getParent().bringChildToFront(audioBar);
			audioBar.setVisibility(View.VISIBLE);
			Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			// fillAfter keeps the bar at the animation's end position once the animation finishes.
			slideDown.setFillAfter(true);
			audioBar.startAnimation(slideDown);
			activity.audioVisible = true;
			// Needs audioPlayer to be set, which startAudio does.
			activity.audioPlayer.startProgressUpdates();
		}
	}
	
	/**
	 * Hide the audio bar with animations.
	 */
	final void hideAudioBar(){
		// Does nothing when the bar is hidden, which lets onDestroy call it unconditionally.
		if(audioVisible){
			final View audioBar = findViewById(R.id.audio_player);
			Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			// AudioBarHideListener receives the bar so it can act on it when the slide-up ends.
			slideUp.setAnimationListener(new AudioBarHideListener(this, audioBar));
			slideUp.setFillAfter(true);
			audioBar.startAnimation(slideUp);
			// The flag drops at once, before the animation ends, so the bar's buttons stop
			// responding immediately.
			audioVisible = false;
			// As stop() does to the sound, but the page stays bound, so the bar follows the audio
			// when it shows again; onDestroy stops and unbinds.
			if(!audioPlayer.isPlaying()) audioPlayer.release();
		}
	}
	
	/**
	 * Start the audio immediately using the media player.
	 * @param entryUrl The entry URL
	 */
	private final boolean startAudio(String entryUrl){
		try{
			// Each call creates a new controller; the views below are looked up inside the
			// audio_player view.
			this.audioPlayer = new AudioController();
			
			// Cache the views
			View audioBar = findViewById(R.id.audio_player);
			ImageView playButton = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			ImageView pauseButton = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			ImageView closeButton = (ImageView) audioBar.findViewById(R.id.audiobar_close);
			ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);

			// Show the spinner, hide the play and pause buttons
			spinner.setVisibility(View.VISIBLE);
			// The spinner and both buttons are handed to AudioPlayerListener in the initialize
			// call below.
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);
			
			// Now initialize
			audioPlayer.initialize(this, feedUrl, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), new AudioPlayerListener(this, spinner, playButton, pauseButton));
			
			// The listeners are attached after initialize, and each one acts only while
			// audioVisible is true.
			audioSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
			playButton.setOnClickListener(new AudioPlayClickListener(this));
			pauseButton.setOnClickListener(new AudioPauseClickListener(this));
			closeButton.setOnClickListener(new AudioCloseClickListener(this));

			// The result tells whether setup finished without an exception; failures are reported,
			// not rethrown.
			return true;
		} catch(Exception ex){
			ErrorReporter.report(ex);
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.entry_context_menu, menu);
		// Items 0 and 1 are disabled when there is no entry or it has no link; the indexes depend
		// on the item order in entry_context_menu.
		if(entry == null || Strings.isEmptyOrNull(entry.getLink())){
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.mnu_share:
			// The share text is share_content filled with the entry's title, its URL and the
			// configured host.
			String mainLink = SystemManager.getInstance().getConfigModule().getConfig().getHost();
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), mainLink));
			intent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
			startActivity(Intent.createChooser(intent, "Share"));
			return true;
		case R.id.mnu_link:
			// launch returns false when the URL could not be opened, and the error dialog then
			// shows that URL.
			if(!intentLauncher.launch(this, entry.getUrl())){
				Dialogs.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
				return false;
			}
			return true;
		}
		// Items not handled here return false, so default handling goes on.
		return false;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If this is our request, just finish this activity
		if(requestCode == 9000){
			// 9000 is the request code of the YouTube and map hand-offs in onCreate, so returning
			// from either one closes this activity, which loaded no page.
			finish();
		}
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Hiding the bar first releases a player that is not playing; stop then ends anything
		// still playing before the reference is dropped.
		hideAudioBar();
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		// The WebView is detached from its parent before it is destroyed, so the view tree no
		// longer holds it.
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		if(adView != null){
			((ViewGroup) adView.getParent()).removeView(adView);
			// Only an ad that is a WebView gets destroy called; other ad views are just detached.
			if(adView instanceof WebView){
				((WebView) adView).destroy();
			}
			adView = null;
		}
		// super.onDestroy runs last, after all the views have been torn down.
		super.onDestroy();
	}

	/**
	 * Update the UI
	 * 
	 * @param msg The message
	 */
	@Override
	protected final void onMessage(Message msg) {
		// Both codes read the int "progress" from the message's data bundle; updates that arrive
		// before startAudio sets audioSeekBar are dropped.
		switch(msg.what){
		case 10001: // Update seekbar
			if(audioSeekBar != null){
				int progress = msg.getData().getInt("progress");
				audioSeekBar.setProgress(progress);
			}
			break;
		case 10002: // Update secondary
			StatsModule.getLogger().debug("Buffer update " + msg.getData().getInt("progress"));

			if(audioSeekBar != null){
				int progress = msg.getData().getInt("progress");
				audioSeekBar.setSecondaryProgress(progress);
			}
			break;
		}
	}
}
