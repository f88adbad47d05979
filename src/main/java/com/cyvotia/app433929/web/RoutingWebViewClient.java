package com.cyvotia.app433929.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view client implementation that is responsible for passing the URL
 * items loaded in the web view to the appropriate handlers, based on their
 * scheme prefixes.
 */
public final class RoutingWebViewClient extends WebViewClient {

    /**
     * Handler responsible for playaudio:// URLs.
     */
    private UrlHandler audioHandler;

    /**
     * Handler responsible for playvideo:// URLs.
     */
    private UrlHandler videoHandler;

    /**
     * Handler responsible for showmap:// URLs.
     */
    private UrlHandler mapHandler;

    /**
     * Default handler, when schemes don't match any of the above (including
     * other schemes such as http, mailto, etc.)
     */
    private UrlHandler defaultHandler;

    /**
     * Constructs a routing web view client.
     * 
     * @param audioHandler
     *            The handler responsible for playaudio:// URLs.
     * @param videoHandler
     *            The handler responsible for playvideo:// URLs.
     * @param mapHandler
     *            The handler responsible for showmap:// URLs.
     * @param defaultHandler
     *            The default handler, responsible for all other URL schemes.
     */
    public RoutingWebViewClient(final UrlHandler audioHandler, final UrlHandler videoHandler, final UrlHandler mapHandler,
            final UrlHandler defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final String trimmedUrl = url.toLowerCase().trim();

        // Order matters only if prefixes overlap. Any scheme not listed, http included, falls
        // through to defaultHandler.
        if (trimmedUrl.startsWith("playaudio://")) {
            audioHandler.handle(url);
        } else if (trimmedUrl.startsWith("playvideo://")) {
            videoHandler.handle(url);
        } else if (trimmedUrl.startsWith("showmap://")) {
            mapHandler.handle(url);
        } else {
            defaultHandler.handle(url);
        }

        // Always true, so the WebView never loads a URL itself. Every navigation, including
        // ordinary links, depends on the handlers.
        return true;
    }
}
