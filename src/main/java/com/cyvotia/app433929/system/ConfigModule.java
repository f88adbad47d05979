/*
 * Loads the configuration in two layers: ConfigProperties holds key-value properties, and
 * AppSettings is read from the bundled config.json. When config.live.enabled is true, the bundled
 * settings supply the host and build id for a RemoteConfigSource. That source fetches through a
 * FallbackDownloader, and its result replaces the bundled settings. Modules such as
 * AnalyticsModule and DatabaseModule read getConfigManager inside their init, so this module must
 * start before them.
 */
package com.cyvotia.app433929.system;

import android.content.Context;

import com.cyvotia.app433929.config.AppSettings;
import com.cyvotia.app433929.config.AssetConfigSource;
import com.cyvotia.app433929.config.ConfigProperties;
import com.cyvotia.app433929.config.RemoteConfigSource;
import com.cyvotia.app433929.net.FallbackDownloader;
import com.cyvotia.app433929.net.HttpClientDownloader;
import com.cyvotia.app433929.net.UrlStreamDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends Module {

	private AppSettings config;
	private ConfigProperties configManager;
	private FallbackDownloader liveDownloader;

	@Override
	protected final boolean init(Context context) throws IOException, JSONException {
		// If either field is null, both are reloaded, so a half-loaded state is rebuilt
		// completely.
		if ((this.config == null) || (this.configManager == null)) {
			this.configManager = ConfigProperties.getInstance();
			this.configManager.load(context);
			// The bundled config.json loads first, since the live source needs its host and
			// build id.
			this.config = new AssetConfigSource("config.json").loadConfig(context);
	
			if (this.configManager.getBoolean("config.live.enabled")) {
				String host = this.config.getHost();
				String buildId = this.config.getBuildPk();
				
				RemoteConfigSource liveConfig = new RemoteConfigSource("config.json", host, buildId);
				liveConfig.prepare(context);
				this.liveDownloader = new FallbackDownloader(
						new HttpClientDownloader(context),
						new UrlStreamDownloader(context)
				);
				this.liveDownloader.start(context);
				liveConfig.setDownloader(this.liveDownloader);
				// If config.max.life is unset, -1 is passed through unchanged to
				// RemoteConfigSource.
				liveConfig.setMaxAgeMinutes(this.configManager.getLong("config.max.life", -1L));
				this.config = liveConfig.loadConfig(context);
			}
		}

		return true;
	}
	
	@Override
	protected final void release(Context context) {
		this.configManager = null;
		this.config = null;
		// The downloader is stopped but the field is kept. The next init with live config enabled
		// assigns a new downloader.
		if (this.liveDownloader != null) this.liveDownloader.stop(context);
	}
	
	public final AppSettings getConfig() {
		return this.config;
	}

	public final ConfigProperties getConfigManager() {
		return this.configManager;
	}

}
