package com.cyvotia.app433929.ads.millennial;

import java.util.Hashtable;

/**
 * Represents parameters for creating an ad view
 */

public final class AdParams
{
    private String apId;
    private String adType;
    /**
     * No setter exists, so this stays -1 when passed to MMAdView as the ad index.
     */
    private int adIndex = -1;
    /**
     * Raw Hashtable of String values; MillennialAdProvider fills in "height" and "width".
     */
    private Hashtable params;
    private boolean locked = false;

	/**
	 * @return the apId
	 */
	public final String getApId() {
		return apId;
	}
	/**
	 * @param apId the apId to set
	 */
	public final void setApId(String apId) {
		this.apId = apId;
	}
	/**
	 * @return the adType
	 */
	public final String getAdType() {
		return adType;
	}
	/**
	 * @param adType the adType to set
	 */
	public final void setAdType(String adType) {
		this.adType = adType;
	}
	/**
	 * @return the adIndex
	 */
	public final int getAdIndex() {
		return adIndex;
	}
	/**
	 * @return the params
	 */
	public final Hashtable getParams() {
		return params;
	}
	/**
	 * @param params the params to set
	 */
	public final void setParams(Hashtable params) {
		this.params = params;
	}
		
	public final void lock() {
		this.locked = true;
	}
}
