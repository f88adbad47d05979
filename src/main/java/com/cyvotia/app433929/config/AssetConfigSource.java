/*
 * Reads the config from a named file in the app's bundled assets: openStream opens it by that name
 * and releaseStream closes it, ignoring the parsed config.
 */
package com.cyvotia.app433929.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigSource {

	private String assetName;

	public AssetConfigSource(String assetName){
		this.assetName = assetName;
	}

	@Override
	public InputStream openStream(Context context) throws IOException {
		return context.getAssets().open(this.assetName);
	}

	@Override
	public void releaseStream(Context context, InputStream stream, JSONObject config) throws IOException {
		// A null stream, as left when openStream failed, is skipped.
		if(stream != null){
			stream.close();
		}
	}

	/**
	 * @return the assetName
	 */
	protected final String getAssetName() {
		return this.assetName;
	}
	
}
