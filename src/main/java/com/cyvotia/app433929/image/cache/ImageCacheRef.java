/*
 * Represents one cached image, with the full image and a scaled thumbnail on disk and only the
 * thumbnail bitmap held in memory. queryCache fills it from disk, loadFromProvider from the owning
 * cache's ImageDecoder, save writes the thumbnail, and onRemove frees it and can delete the
 * thumbnail file. Full-size bitmaps decoded along the way are recycled once the thumbnail is made,
 * except in loadFullImage, which hands its bitmap to the returned drawable.
 */
package com.cyvotia.app433929.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.cache.remote.RemoteCachePersistable;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.image.decode.DecodedImage;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.ui.SafeBitmapDrawable;
import com.cyvotia.app433929.a.Bitmaps;
import com.cyvotia.app433929.a.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

	private SafeBitmapDrawable drawable;
	private Bitmap bitmap;
	private Point dimensions;
	private ImageCache cache;

	private int thumbWidth = 100;
	private int thumbHeight = 100;

	public final SafeBitmapDrawable loadFullImage(Context context) {
		// Decodes the full file from disk on every call; returns null when the file is missing or
		// decoding failed.
		Bitmap bitmap = this.loadBitmap(context);
		if(bitmap != null){
			return new SafeBitmapDrawable(SystemManager.getInstance().getDisplayModule().getResources(), bitmap);
		}else{
			return null;
		}
	}

	/**
	 * Built lazily from the in-memory thumbnail and kept until onRemove() clears it. Null while no
	 * thumbnail is held.
	 */
	public final SafeBitmapDrawable getDrawable() {
		if(drawable == null && bitmap != null){
			drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplayModule().getResources(), bitmap);
		}
		return drawable;
	}

	private final Bitmap loadBitmap(Context context) {
		Bitmap bitmap = null;
		File file = getFile(context);
		// Decode errors, out of memory included, are reported and yield null; a successful decode
		// also records the image's width and height.
		if(file.exists()){
			try{
				StatsModule.getLogger().debug("Loading image from disk");
				bitmap = Bitmaps.decodeFile(file);
				this.updateDimensions(bitmap);
			}catch(IOException e){
				ErrorReporter.report(e);
			}catch(OutOfMemoryError e){
				ErrorReporter.report(e);
			}
		}
		return bitmap;
	}

	/**
	 * Persists only the thumbnail, since loadFromProvider writes the full image; synchronized like
	 * onRemove so the thumbnail is not recycled while it is written.
	 */
	@Override
	public final synchronized boolean save(Context context)
			throws IOException {
		return this.saveThumbnail(context);
	}

	/**
	 * The thumbnail path is the full image path plus "_thumb"; purging in onRemove() and lookups in
	 * queryCache rely on this naming.
	 */
	private File getThumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
	}

	private boolean saveThumbnail(Context context) throws IOException {
		boolean saved = true;

		if(this.bitmap != null){
			File thumb = this.getThumbnailFile(context);
			// An existing thumbnail file is kept, not rewritten; the result is false only when no
			// thumbnail is held in memory.
			if(!thumb.exists()){
				OutputStream out = null;
				try{
					if(this.bitmap == null){
						StatsModule.getLogger().severe("Thumbnail is null, but CANNOT BE!");
						return false;
					}
					out = new FileOutputStream(thumb);
					this.bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				}finally{
					if(out != null){
						out.close();
					}
				}
			}
		}else{
			return false;
		}
		return saved;
	}

	private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
		boolean saved = true;
		File file = getFile(context);
		// An existing full image file is never overwritten; the result is false only when the file
		// is absent and there is no bitmap to write.
		if(!file.exists()){
			if(bitmap != null){
				OutputStream out = null;
				try{
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				}finally{
					if(out != null){
						out.close();
					}
				}
			}else{
				saved = false;
			}
		}
		return saved;
	}

	@Override
	public final boolean isLoaded(){
		return (this.bitmap != null && !this.bitmap.isRecycled());
	}

	@Override
	public final synchronized boolean onRemove(Context context, boolean purge){
		if(this.bitmap != null){
			this.bitmap.recycle();
			this.bitmap = null;
		}
		this.drawable = null;
		// With purge, the thumbnail file is deleted here; the same flag is passed on to the
		// superclass for the rest of the removal.
		if(purge){
			File thumb = this.getThumbnailFile(context);
			if(thumb.exists()){
				thumb.delete();
			}
		}
		return super.onRemove(context, purge);
	}

	@Override
	protected final int queryCache(Context context) {
		int resultCode = 16777233;
		File thumb = this.getThumbnailFile(context);
		try{
			// The full image is decoded even when a thumbnail file exists, which refreshes the
			// dimensions; the finally block recycles it in every case.
			Bitmap bitmap = this.loadBitmap(context);
			try{
				if(thumb.exists()){
					this.bitmap = Bitmaps.decodeFile(thumb);
				}else{
					if(bitmap != null){
						this.bitmap = Bitmaps.scaleBitmap(bitmap, this.thumbWidth, this.thumbHeight);
						this.saveThumbnail(context);
					}else{
						// A missing thumbnail with no decodable full image counts as not found,
						// even when the full file exists but failed to decode.
						resultCode = Downloader.ERROR_FILE_NOT_FOUND;
					}
				}
			}finally{
				if(bitmap != null){
					bitmap.recycle();
				}
			}
		}catch(IOException e){
			resultCode = Downloader.ERROR_CONNECTION_FAILURE;
			ErrorReporter.report(e);
		}catch(OutOfMemoryError e){
			resultCode = Downloader.ERROR_OUT_OF_MEMORY;
			ErrorReporter.report(e);
		}
		return resultCode;
	}

	@Override
	protected final int loadFromProvider(Context context, LoadListener listener) {
		int resultCode;
		if(this.cache.getProvider() != null){
			StatsModule.getLogger().debug("Loading image from provider");
			DecodedImage img = (DecodedImage) this.cache.getProvider().fetch(this, listener);
			// The provider's status is returned unless saving to disk fails, which replaces it
			// with ERROR_CONNECTION_FAILURE even though the fetch worked.
			resultCode = img.getStatus();
			if(img.getBitmap() != null){
				Bitmap bitmap = null;
				try{
					bitmap = img.getBitmap();
					if(bitmap != null){
						this.updateDimensions(bitmap);
						try{
							// The full image is saved and scaled before the finally block recycles
							// it; the bitmap kept in memory is the scaled result.
							this.saveBitmap(context, bitmap);
							this.bitmap = Bitmaps.scaleBitmap(bitmap, this.thumbWidth, this.thumbHeight);
							this.saveThumbnail(context);
						}catch(IOException e){
							resultCode = Downloader.ERROR_CONNECTION_FAILURE;
							ErrorReporter.report(e);
						}
					}
				}finally{
					if(bitmap != null){
						bitmap.recycle();
					}
				}
			}
		}else{
			resultCode = 268435713;
		}
		return resultCode;
	}

	protected final void setCache(ImageCache cache){
		this.cache = cache;
	}

	public final void setThumbWidth(int thumbWidth){
		this.thumbWidth = thumbWidth;
	}

	public final void setThumbHeight(int thumbHeight){
		this.thumbHeight = thumbHeight;
	}

	public final Point getDimensions() {
		if(this.dimensions == null){
			this.dimensions = new Point();
		}
		return this.dimensions;
	}

	private final void updateDimensions(Bitmap bitmap){
		// A null bitmap leaves the previous dimensions unchanged.
		if(bitmap != null){
			if(this.dimensions == null){
				this.dimensions = new Point();
			}
			this.dimensions.x = bitmap.getWidth();
			this.dimensions.y = bitmap.getHeight();
		}
	}
}
