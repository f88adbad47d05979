/*
 * Callback that an ad provider calls once an ad counts as loaded.
 */
package com.cyvotia.app433929.ads;

public interface AdListener
{
	void onLoaded();
}
