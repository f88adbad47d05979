package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.config.ConfigProperties;
import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.net.FallbackDownloader;
import com.cyvotia.app433929.net.HttpClientDownloader;
import com.cyvotia.app433929.net.UrlStreamDownloader;
import com.cyvotia.app433929.feed.FeedParser;
import com.cyvotia.app433929.feed.FeedRepository;
import com.cyvotia.app433929.feed.parser.RssFeedParser;
import com.cyvotia.app433929.feed.store.FeedCacheLoader;
import com.cyvotia.app433929.feedcache.FeedCache;

import java.io.IOException;

/**
 * Feed module
 */
public final class FeedModule2 extends Module {
    private Downloader downloader;
    private FeedRepository feedRepository;
    private FeedCacheLoader feedDownloader;

    @Override
    protected final boolean init(Context context) {
        HttpClientDownloader primary = new HttpClientDownloader(context);
        UrlStreamDownloader secondary = new UrlStreamDownloader(context);

        // When feed.provider.maxDataSizeBytes is not configured, the cap is 5 * 1024 * 1024 =
        // 5,242,880 bytes.
        primary.setMaxSize(ConfigProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
        secondary.setMaxSize(primary.getMaxSize());

        downloader = new FallbackDownloader(primary, secondary);
        // It is started here and stopped in release. The feed loader below shares this same
        // instance.
        downloader.start(context);

        FeedParser feedParser = new RssFeedParser();
        feedDownloader = new FeedCacheLoader(feedParser, downloader);

        feedRepository = new FeedCache(context);

        return true;
    }

    public final FeedRepository getFeedRepository() {
        return feedRepository;
    }

    public final FeedCacheLoader getFeedDownloader() {
        return feedDownloader;
    }

    @Override
    protected final void release(Context context) throws IOException {
        // downloader is null if init never ran, so release must tolerate that.
        if (downloader != null) {
            downloader.stop(context);
        }
        // The downloader is stopped before the superclass release runs.
        super.release(context);
    }
}
