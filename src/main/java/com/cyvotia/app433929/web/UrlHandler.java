package com.cyvotia.app433929.web;

/**
 * Receives each URL that RoutingWebViewClient routes, in its original case and spacing.
 */
public interface UrlHandler {

    /**
     * Specifies how to handle the URL.
     * 
     * @param url
     *            The URL.
     */
    void handle(final String url);

}
