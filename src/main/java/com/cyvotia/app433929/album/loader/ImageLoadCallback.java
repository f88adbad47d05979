/*
 * Handler run once an image has loaded: it fetches the image's cache reference by URL, loads the
 * full drawable and switches a ViewFlipper to the image child with its caption, or to the error
 * child. The loaded drawable sits in a static field shared by all instances, so recycleBitmap can
 * free the last one loaded.
 */
package com.cyvotia.app433929.album.loader;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.image.cache.ImageCacheRef;
import com.cyvotia.app433929.handler.MessageHandler;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements MessageHandler {
    /**
     * Static, so it is shared across instances and survives after this handler is gone.
     */
    private static SafeBitmapDrawable cachedDrawable;
    private TextView captionView;
    private String captionText;
    private ViewFlipper flipper;
    private ImageView imageView;
    private String imageUrl;

    public ImageLoadCallback(ViewFlipper viewflipper,
            ImageView imageview, TextView textview, String url, String caption) {
        flipper = viewflipper;
        imageView = imageview;
        captionView = textview;
        imageUrl = url;
        captionText = caption;
    }

    @Override
    public final void handleMessage(BaseActivity baseactivity, Message message) {
        StatsModule.getLogger().debug("Image [" + imageUrl + "] loaded");
        ImageCacheRef imagecacheref = (ImageCacheRef) SystemManager
                .getInstance().getImageModule().getImageCache().get(imageUrl);
        if (imagecacheref != null) {
            cachedDrawable = imagecacheref.loadFullImage(baseactivity);
        }
        // Child 1 shows the image, child 2 the error view
        int child;
        // A null drawable and a recycled bitmap both go to the error child, since a recycled
        // bitmap cannot be drawn.
        if (cachedDrawable == null){
        	child = 2;
        } else if (cachedDrawable.isBitmapRecycled()) {
        	child = 2;
        } else {
            imageView.setImageDrawable(cachedDrawable);
            // The caption view is optional; when it is null only the image is set.
            if (captionView != null) {
                captionView.setText(captionText);
            } 
            child = 1;
        }
        if (child != 1) {
	    	StatsModule.getLogger().severe("No valid reference for image [" + imageUrl + "]");
        }
        flipper.setDisplayedChild(child);
    }

    /**
     * Recycles the shared drawable's bitmap and requests a GC; a later handleMessage that still
     * holds this drawable sees isBitmapRecycled and shows the error child.
     */
    public static void recycleBitmap() {
        if (cachedDrawable != null) {
            cachedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}
