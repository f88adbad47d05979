/*
 * Shows one album image full screen with its caption. The "url" and "caption" extras of the
 * launching intent feed an ImageLoadCallback that is bound to the flipper, image and caption
 * views, and the shared image cache is asked to load the url with an ActivityCallback for this
 * activity. Messages with id 10002 that reach onMessage are handed to that ImageLoadCallback. On
 * destroy, the bitmap is recycled through a static call on ImageLoadCallback.
 */
package com.cyvotia.app433929.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.social.ActionBarLoader;
import com.cyvotia.app433929.album.callback.ActivityCallback;
import com.cyvotia.app433929.album.loader.ImageLoadCallback;
import com.cyvotia.app433929.system.StatsModule;

public class AlbumImageActivity extends BaseActivity
{
	private ImageLoadCallback imageController;
	private ActivityCallback imageListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getExtras() returns null when the intent carries no extras, so launching without them
		// throws NullPointerException here.
		String url = this.getIntent().getExtras().getString("url");
		String caption = this.getIntent().getExtras().getString("caption");
		
		setContentView(ActionBarLoader.showActionBar(this, R.layout.album_image_view, url));
		
		ViewFlipper viewFlipper = (ViewFlipper)this.findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView)this.findViewById(R.id.album_image);
		TextView captionView = (TextView)this.findViewById(R.id.album_caption);
		// The flipper starts on its first child, and the same flipper is given to the
		// ImageLoadCallback.
		viewFlipper.setDisplayedChild(0);
		
		if(imageController != null)
		{
			StatsModule.getLogger().info("Disposing image");
			// recycleBitmap is static, so it acts on state held by the ImageLoadCallback class
			// rather than on this activity's own controller.
			ImageLoadCallback.recycleBitmap();
		}
		
		this.imageController = new ImageLoadCallback(viewFlipper, imageView, captionView, url, caption);
		this.imageListener = new ActivityCallback(this);
		
		SystemManager.getInstance().getImageModule().getImageCache().load(url, imageListener);
	}
	
	@Override
	protected final void onMessage(Message msg)
	{
		int msgId = msg.what;
				
		// Every other message id is ignored.
		if(msgId == 10002)
			this.imageController.handleMessage(this, msg);
	}
	
	@Override
	protected void onDestroy()
	{
		if(imageController != null)
		{
			StatsModule.getLogger().info("Disposing image");
			ImageLoadCallback.recycleBitmap();
		}	
		super.onDestroy();
	}
}
