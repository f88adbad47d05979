/*
 * Builds the image pipeline. An HTTP-client downloader and a URL-stream downloader share one size
 * cap and are combined in a FallbackDownloader. An ImageDecoder uses that downloader as the
 * provider for an ImageCache. The cache's saved state is then loaded from a CacheDirStore named
 * image.cache. release saves that state and stops the downloader. onPause and onResume are passed
 * on to the cache.
 */
package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.cache.store.CacheDirStore;
import com.cyvotia.app433929.config.ConfigProperties;
import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.net.FallbackDownloader;
import com.cyvotia.app433929.net.HttpClientDownloader;
import com.cyvotia.app433929.net.UrlStreamDownloader;
import com.cyvotia.app433929.image.cache.ImageCache;
import com.cyvotia.app433929.image.cache.ImageCacheFactory;
import com.cyvotia.app433929.image.decode.ImageDecoder;

import java.io.IOException;

public final class ImageModule extends Module
{
	private ImageCache imageCache;
	private CacheDirStore cacheStore;
	private Downloader imageDownloader;
	private ImageDecoder imageLoader;
	
	@Override
	protected final boolean init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		HttpClientDownloader httpDownloader = new HttpClientDownloader(context);
		UrlStreamDownloader urlDownloader = new UrlStreamDownloader(context);
		// When image.provider.maxDataSizeBytes is unset, the cap is 1024*1024*5 = 5,242,880 bytes.
		long maxDataSize = ConfigProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 1024*1024*5);
		httpDownloader.setMaxSize(maxDataSize);
		// The value is copied back from the HTTP downloader, so both downloaders enforce the same
		// limit.
		urlDownloader.setMaxSize(httpDownloader.getMaxSize());
		imageDownloader = new FallbackDownloader(httpDownloader, urlDownloader);
		imageDownloader.start(context);
		imageLoader = new ImageDecoder(imageDownloader);

		imageCache = new ImageCache(context);
		imageCache.setProvider(imageLoader);
		
		final ImageCacheFactory factory = new ImageCacheFactory(imageCache);
		imageCache.setFactory(factory);
		// The cache gets its provider, factory and attempt limit (default 5) before
		// imageCache.init runs.
		imageCache.setMaxAttempts(ConfigProperties.getInstance().getInt("image.cache.maxAttempts", 5));
		imageCache.init(context);
		
		cacheStore = new CacheDirStore("image.cache");
		// load runs after init, so it fills a cache that is already fully configured.
		cacheStore.load(context, imageCache);
		return true;
	}

	@Override
	protected final void release(Context context) throws IOException {
			// Runs only after init returned true, so cacheStore and imageDownloader are set.
			cacheStore.save(context, imageCache);
			imageDownloader.stop(context);
	}
	
	@Override
	public final void onPause(Context context) {
		// imageCache is null before the first start, so a pause at that point only calls super.
		if (imageCache != null) {
			
			imageCache.pause();
		}
		super.onPause(context);
	}
	
	@Override
	public final void onResume(Context context) {
		if (imageCache != null) {
			imageCache.resume();
		}
		super.onResume(context);
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}

}
