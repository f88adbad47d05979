/*
 * Supplies the address that ResponseFetcher.fetch downloads from.
 */
package com.cyvotia.app433929.fetch;

public interface UrlSource {
	String getUrl();
}
