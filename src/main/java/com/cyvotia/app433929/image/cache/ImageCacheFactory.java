/*
 * Builds a new ImageCacheRef for a url key, sets its thumbnail size from app.conf (100 by 100
 * unless set) and links it to the ImageCache given at construction; the key must be a String.
 */
package com.cyvotia.app433929.image.cache;

import com.cyvotia.app433929.cache.CacheItem;
import com.cyvotia.app433929.cache.EntryFactory;
import com.cyvotia.app433929.config.ConfigProperties;

public final class ImageCacheFactory implements EntryFactory {

	private ImageCache cache;

	@Override
	public final CacheItem createEntry(Comparable websiteUrl) {
		String url = (String)websiteUrl;
		ImageCacheRef entry = new ImageCacheRef();
		entry.setUrl(url);
		entry.setThumbWidth(ConfigProperties.getInstance().getInt("image.thumbnail.width", 100));
		entry.setThumbHeight(ConfigProperties.getInstance().getInt("image.thumbnail.height", 100));
		entry.setCache(this.cache);
		return entry;
	}

	public ImageCacheFactory(ImageCache cache) {
		this.cache = cache;
	}

}
