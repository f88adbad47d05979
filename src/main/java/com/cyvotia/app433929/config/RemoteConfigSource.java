package com.cyvotia.app433929.config;

import android.content.Context;
import android.net.Uri;

import com.cyvotia.app433929.cache.CacheErrorMessages;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.net.DownloadResult;
import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.system.StatsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Uses a fresh local copy if there is one, else downloads the config, else falls back to the
 * bundled asset. Only a downloaded config is written back as the local copy.
 */
public final class RemoteConfigSource extends AssetConfigSource {

	private Downloader downloader;
	private String cachePath;
	private String remoteUrl;
	private String baseUrl;
	private String buildId;
	/**
	 * At zero or below, the default, the local copy is never used and every load goes to the
	 * network.
	 */
	private long maxAgeMinutes = -1l;
	/** Set when openStream returns the downloaded config. */
	private boolean downloaded;

	public RemoteConfigSource(String assetName, String baseUrl, String buildId){
		super(assetName);
		this.baseUrl = baseUrl;
		this.buildId = buildId;
	}

	@Override
	public final void prepare(Context context) {
		super.prepare(context);
		// Must run before openStream and releaseStream, which read cachePath and remoteUrl.
		this.cachePath = context.getFilesDir() + System.getProperty("file.separator") + this.getAssetName();
		this.remoteUrl = this.baseUrl + ConfigProperties.getInstance().getPropertyOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + Uri.encode(this.buildId);
	}

	@Override
	public final InputStream openStream(Context context) throws IOException {
		InputStream input = null;
		downloaded = false;
		try{
			StatsModule.getLogger().debug("Checking local file path for config: " + this.cachePath);
			File f = new File(this.cachePath);
			if(f.exists() && this.maxAgeMinutes > 0){
				long currentTime = System.currentTimeMillis();
				long fileLastMod = f.lastModified();
				long diff =  currentTime - fileLastMod;
				// Age in whole minutes, truncated. For example, 179999 ms counts as 2 minutes, so
				// with maxAgeMinutes 3 the local copy is still used.
				diff = ((diff / 1000) / 60);
				if(diff < this.maxAgeMinutes){
					StatsModule.getLogger().debug("Using local file path for config: " + this.cachePath);
					input = new FileInputStream(f);
				}
			}

			if(input == null){
				StatsModule.getLogger().debug("Checking remote file path for config: " + this.remoteUrl);
				DownloadResult result = this.downloader.open(this.remoteUrl, null);
				// success flag set and error flag clear
				if((result.status & 0x11000000) == Downloader.DOWNLOAD_OK){
					StatsModule.getLogger().debug("Using remote file path for config: " + this.remoteUrl);
					input = result.stream;
					downloaded = true;
				}else{
					// fall back to the bundled asset
					StatsModule.getLogger().warning("Live config download failed with result [" + CacheErrorMessages.getResultName(result.status) + "], reverting to default");
					input = super.openStream(context);
				}
			}
		}catch(Exception e){
			// Any failure, including an unset downloader, falls back to the bundled asset. An
			// error opening the asset propagates.
			ErrorReporter.report(e);
			input = super.openStream(context);
		}
		return input;
	}

	@Override
	public final void releaseStream(Context context, InputStream stream, JSONObject config) throws IOException {
		// The stream is closed first. A downloaded config then overwrites the local copy, which
		// resets its modified time and so its age; a local copy or the bundled asset is not
		// written, so the copy still expires.
		super.releaseStream(context, stream, config);
		// if the config was downloaded and parsed,
		// let's write the whole thing to the local file system
		if(config != null && downloaded){
			FileOutputStream out = null;
			try{
				out = new FileOutputStream(this.cachePath);
				String str = config.toString();
				// getBytes uses the platform default charset.
				out.write(str.getBytes());
				out.flush();
			}finally{
				if(out != null){
					out.close();
				}
			}
		}
	}

	/**
	 * @param downloader the downloader to set
	 */
	public final void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	/**
	 * @param maxAgeMinutes the maxAgeMinutes to set
	 */
	public final void setMaxAgeMinutes(long maxAgeMinutes) {
		this.maxAgeMinutes = maxAgeMinutes;
	}

}
