/*
 * Static helpers that answer two device-state questions and set up HTTP for the app's network
 * code. isOnline and isAirplaneModeEnabled read a system service and a system setting through the
 * caller's Context. createHttpClient builds an Apache HttpClient whose https scheme goes through
 * TlsSocketFactory. isSuccessStatusCode classifies response codes. The class keeps no state
 * between calls.
 */
package com.cyvotia.app433929.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app433929.error.ErrorReporter;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Network state checks and HTTP helpers.
 * 
 */
public final class ConnectivityUtils {

	/**
	 * Determines if the active network is connected. Needs ACCESS_NETWORK_STATE.
	 * @param context the context.
	 * @return true if connected.
	 */
	public static final boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, and the null check
		// turns that into false rather than a crash.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Determines if airplane mode is on.
	 * @param context the context.
	 * @return true if airplane mode is on.
	 */
	public static final boolean isAirplaneModeEnabled(Context context) {
		// The default of 0 covers a missing setting, so that case reads as off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Creates the client used when untrusted SSL certificates are allowed: https goes through
	 * TlsSocketFactory. If that factory cannot be built, the error is reported and a default
	 * client is returned.
	 * @return the client.
	 */
	public static final HttpClient createHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) initializes an empty keystore; a KeyStore has to be loaded before
			// it is handed on, or using it throws.
			trustStore.load(null, null);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", new TlsSocketFactory(trustStore), 443));

			// The thread-safe connection manager lets one client serve requests from several
			// threads at once.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
		} catch (Exception e) {
			ErrorReporter.report(e);
			return new DefaultHttpClient();
		}
	}

	/**
	 * Determines if an HTTP status code is a success (2xx).
	 * @param statusCode the status code.
	 * @return true for 200 to 299.
	 */
	public static final boolean isSuccessStatusCode(int statusCode) {
		// Example: 204 gives true, while 304 and 199 give false.
		return statusCode >= 200 && statusCode < 300;
	}
}
