/*
 * A UrlSource that always returns the address given at construction.
 */
package com.cyvotia.app433929.fetch;

public final class StaticUrlSource implements UrlSource {

	private String url;
	
	public StaticUrlSource(String url) {
		this.url = url;
	}
	
	@Override
	public final String getUrl() {
		return url;
	}
}
