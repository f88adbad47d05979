/*
 * Caches images as ImageCacheRef entries, taking its capacities and timings from app.conf with
 * built-in defaults. It also holds the ImageDecoder that entries fetch from when an image is not
 * on disk.
 */
package com.cyvotia.app433929.image.cache;

import android.content.Context;

import com.cyvotia.app433929.cache.CacheItem;
import com.cyvotia.app433929.cache.load.ObjectCache;
import com.cyvotia.app433929.config.ConfigProperties;
import com.cyvotia.app433929.image.decode.ImageDecoder;
import com.cyvotia.app433929.a.Storage;

public final class ImageCache extends ObjectCache {

	private ImageDecoder provider;

	/**
	 * Links each stored entry back to this cache so its loadFromProvider can reach the provider; a
	 * key that is not a String or an item that is not an ImageCacheRef throws ClassCastException.
	 */
	@Override
	public final boolean put(Comparable key, CacheItem item){
		((ImageCacheRef)item).setCache(this);
		return super.put((String)key, (ImageCacheRef)item);
	}
	
	public ImageCache(Context context) {
		super(context,
			ConfigProperties.getInstance().getInt("image.cache.initialCapacity", 1),
			ConfigProperties.getInstance().getInt("image.cache.maxCapacity", 200)
		);
	}

	@Override
	public final void init(Context context) {
		super.init(context);
		// Defaults: a 600000 ms TTL, 5242880 bytes whether or not external storage is mounted
		// (only the key read differs), and a 60000 ms reap cycle; super.init runs before these are
		// set.
		this.setDefaultTtl(ConfigProperties.getInstance().getLong("image.cache.defaultTTL", 10 * 60 * 1000l));
		if(Storage.isExternalStorageMounted()){
			this.setMaxCapacityBytes(ConfigProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5 * 1024l * 1024l));
		}else{
			this.setMaxCapacityBytes(ConfigProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5 * 1024l * 1024l));
		}
		this.setReapCycle(ConfigProperties.getInstance().getLong("image.cache.reapCycle", 60 * 1000l));
	}

	/**
	 * @return the provider
	 */
	public final ImageDecoder getProvider() {
		return this.provider;
	}

	/**
	 * @param provider the provider to set
	 */
	public final void setProvider(ImageDecoder provider) {
		this.provider = provider;
	}
}
