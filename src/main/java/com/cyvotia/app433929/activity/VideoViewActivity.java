/*
 * Full-screen landscape video player for a URL passed in the launching intent. onCreate wires the
 * VideoView, seek bar, play button and back button to listener objects and shows a loading dialog,
 * and only then sets the URI. The on-screen controls and navigation fade in through showControls
 * and fade out through hideControls, with controlsVisible recording which state they are in.
 * scheduleHideControls arms a single delayed hide on a daemon Timer. The lifecycle methods pause
 * the video when the screen is left, show the controls again on return, and release the timer,
 * playback and audio service on destroy.
 */
package com.cyvotia.app433929.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.media.audio.AudioController;
import com.cyvotia.app433929.media.video.VideoMediaHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivity extends BaseActivity
{
	/**
	 * Package-private, like the fields below, so the listener classes in this package that receive
	 * this activity can reach them.
	 */
	VideoView videoView;
	VideoMediaHelper mediaHelper;
	private VideoTimerTask controlsTask;
	
	AudioController audioPlayer;	
	/**
	 * "#0" prints whole numbers only: 12.7 prints as "13".
	 */
	final NumberFormat numberFormat = new DecimalFormat("#0");
	/**
	 * Starts true because the layout shows the controls, so the first onResume skips the fade-in
	 * and only schedules the hide.
	 */
	boolean controlsVisible = true;
	/**
	 * A daemon timer, so a pending hide never keeps the process alive.
	 */
	private final Timer hideTimer = new Timer(true);
	/**
	 * Controls hide 5000 ms after the most recent scheduleHideControls call.
	 */
	private final int hideDelayMs = 5000;
	boolean videoReady = false;
	float bufferPercent = 0;
	ImageButton playButton = null;
	  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// While this screen is in front, the hardware volume keys change the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		setContentView(R.layout.videoview);
		
		audioPlayer = new AudioController();
		audioPlayer.initialize(this, null, null, null, null, new VideoAudioPlaybackListener(this));
		
		bufferPercent = SystemManager.getInstance().getConfigModule().getConfigManager().getFloat("video.buffer.percent");
		
		// Landscape and fullscreen are requested before the window shows. The translucent format
		// suits the video surface.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		        
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
		SeekBar progressControl = ((SeekBar)this.findViewById(R.id.video_progress));
		playButton = ((ImageButton)this.findViewById(R.id.btn_video_play));
		Button backButton = ((Button)this.findViewById(R.id.btn_video_back));
		
		// The launching intent must carry extras; without them getExtras returns null and onCreate
		// fails here.
		Uri videoUrl = Uri.parse(getIntent().getExtras().getString("url"));		
		
		// Cancelable, indeterminate dialog. Cancelling it goes to VideoCancelListener.
		final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading...", true, true);
		dialog.setOnCancelListener(new VideoCancelListener(this));
		
		videoView = (VideoView)this.findViewById(R.id.video_surface);
		// The screen stays on while the video view is shown, so the display does not sleep during
		// playback.
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
	    playButton.setOnClickListener(new VideoPlayPauseClickListener(this));
	    
	    backButton.setOnClickListener(new VideoBackClickListener(this));
	    
	    videoView.setOnPreparedListener(new VideoPreparedListener(this, progressControl, dialog));
	    videoView.setOnCompletionListener(new VideoCompletionListener(this));
	    videoView.setOnTouchListener(new VideoTouchListener(this));	        
	    // All listeners are attached before the URI is set, so no prepared or error callback is
	    // missed.
	    videoView.setVideoURI(videoUrl);
	    
	    progressControl.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}
	@Override
	protected void onDestroy()
	{
		// The helper, the hide timer, playback and audio service are released before super.onDestroy.
		if (mediaHelper != null) mediaHelper.stopPolling();
		
		// After cancel the Timer accepts no more tasks, so a later scheduleHideControls would
		// throw IllegalStateException.
		hideTimer.cancel();
		
		if (videoView != null) videoView.stopPlayback();
		
		if(audioPlayer != null)	audioPlayer.unbindService();
		
		videoReady = false;

		super.onDestroy();	
	}
	@Override
	protected void onPause()
	{
		
		// The icon is reset to play so the button matches the paused video on return.
		if(videoView != null) 
		{
			// The video is paused when the activity leaves the foreground, and onResume does not
			// restart it.
			videoView.pause();			
			playButton.setImageResource(R.drawable.play_icon);
		}
		
		super.onPause();
	}
	@Override
	protected void onResume()
	{
		// Returning to the screen always shows the controls and restarts the hide countdown.
		showControls();
		scheduleHideControls();
		super.onResume();
	}
	/**
	 * Cancelling a TimerTask keeps a pending hide from running, but a hide that is already running
	 * still completes. Does nothing before the first schedule.
	 */
	final void cancelHideControls()
	{
		if(controlsTask != null)
			controlsTask.cancel();
	}
	final void scheduleHideControls()
	{
		// Only one hide stays pending. A new task is created because a TimerTask can be scheduled
		// only once.
		cancelHideControls();

		controlsTask = new VideoTimerTask(this);
		// Example: calls at 0 ms and 3000 ms leave only the second task pending, and it fires at
		// 8000 ms.
		hideTimer.schedule(controlsTask, hideDelayMs);		
	}
	final void showControls()
	{
		// The flag stops a fade-in from restarting while the controls are already visible.
		if(!controlsVisible)
		{
			View controlsView = this.findViewById(R.id.video_controls);
			View navView = this.findViewById(R.id.video_navigation);
			
			fadeInView(controlsView);
			fadeInView(navView);
			
			// The flag changes when the fade starts, not when it ends.
			controlsVisible = true;
		}
	}
	final void hideControls()
	{
		if(controlsVisible)
		{
			View controlsView = this.findViewById(R.id.video_controls);
			View navView = this.findViewById(R.id.video_navigation);
			
			fadeOutView(controlsView);
			fadeOutView(navView);
			
			// The views keep drawing while they fade and turn INVISIBLE only when FadeOutListener
			// sees the animation end.
			controlsVisible = false;
		}
	}

	private final void fadeInView(View view)
	{
		// Moved to the front so the faded-in view draws above the video surface.
		view.getParent().bringChildToFront(view);
		
		// loadAnimation inflates a fresh Animation on each call, so the two views never share one
		// instance.
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeInAnimation.reset();
		fadeInAnimation.setAnimationListener(new ViewFadeInListener(this, view));
		// fillAfter keeps the final alpha once the animation ends.
		fadeInAnimation.setFillAfter(true);
		view.startAnimation(fadeInAnimation);	
	}
	final void fadeOutView(View view)
	{
		// Unlike fadeInView, this leaves the stacking order as it is.
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeOutAnimation.reset();
		fadeOutAnimation.setAnimationListener(new FadeOutListener(this, view));
		fadeOutAnimation.setFillAfter(true);
		view.startAnimation(fadeOutAnimation);	


	}
}
