package com.cyvotia.app433929.session.analytics;

import android.net.Uri;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.config.AppSettings;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.session.Transport;
import com.cyvotia.app433929.a.HexDigest;
import com.cyvotia.app433929.a.Strings;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Reports a session to the analytics host; send returning false means the session should be
 * queued and retried.
 */
public final class SessionReporter implements Transport {
    private String url;
    private boolean enabled = true;

    /**
     * Call before send, since url stays null until built. Disables reporting when
     * "session.enabled" is off or the host is empty or null.
     */
    public final void buildUrl() {
        AppSettings appSettings = SystemManager.getInstance().getConfigModule().getConfig();
        if (SystemManager.getInstance().getConfigModule().getConfigManager().getBoolean("session.enabled")) {
            if (Strings.isEmptyOrNull(appSettings.getHost())) {
                enabled = false;
                return;
            }
            String udid = appSettings.getDeviceId();
            int appPk = appSettings.getAppPk();
            String build = appSettings.getBuildPk();
            // request signature: upper-case digest of the salt, device id and app id
            String signature = HexDigest.md5Hex("YOUR_SESSION_SALT" + udid + appPk).toUpperCase();
            this.url = appSettings.getHost() + SystemManager.getInstance().getConfigModule().getConfigManager().getPropertyOrDefault("session.url.root", "/analytics/log_application_download") + "?udid=" + Uri.encode(udid) + "&app=" + appPk + "&build=" + Uri.encode(build) + "&k=" + signature;
        } else {
            enabled = false;
        }
    }

    @Override
    public final boolean send() throws IOException {
        boolean ok = true;
        if (enabled) {
            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                StatsModule.getLogger().debug("Calling session api [" + url + "]");
                HttpResponse response = httpClient.execute(new HttpGet(url));
                Integer statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != 200) {
                    StatsModule.getLogger().warning("Session api responded with [" + statusCode + "].  Session will be queued");
                    ok = false;
                }
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return ok;
    }
}
