/*
 * Opens URLs with the Apache HttpClient over a pooled, thread-safe connection manager. start must
 * run before open, because it builds the HTTP/1.1 parameters with configured timeouts and the
 * shared manager that each per-call client uses; stop shuts that manager down. open sends a GET
 * and maps the response code or thrown exception to a Downloader status. It hands back the
 * response stream only for a 200 whose announced length fits the size cap, and
 * AbstractDownloader.download then reads that stream.
 */
package com.cyvotia.app433929.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.listener.MessageListener;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.a.Strings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientDownloader extends AbstractDownloader {

    private HttpParams params;

	public HttpClientDownloader(Context c) {
		super(c);
	}

    /**
     * Static, so it is shared by every instance: each start replaces it, and any instance's stop
     * shuts down the one current manager.
     */
    private static ThreadSafeClientConnManager connManager;

    @Override
    public final void start(Context c) {

        HttpParams params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        // Both timeouts are in milliseconds, read from config with 10,000 ms passed as the
        // default.
        int conTimeout = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("net.connection.timeout", 10 * 1000);
        int dataTimeout = SystemManager.getInstance().getConfigModule().getConfigManager().getInt("net.data.timeout", 10 * 1000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // A feed scheme is routed like plain http, with plain sockets on port 80.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        // Set on the same params object kept in this.params, so every client built in open gets
        // these timeouts.
        HttpConnectionParams.setConnectionTimeout(params, conTimeout);
        HttpConnectionParams.setSoTimeout(params, dataTimeout);

        this.params = params;
    }

    @Override
    public final void stop(Context c) {
        // Guarded because stop can run before any start has created the manager.
        if (connManager != null) {
            connManager.shutdown();
        }
    }
	
	@Override
	public final DownloadResult open(String url, MessageListener listener) {
		DownloadResult result = new DownloadResult();
		try {

            HttpClient client = new DefaultHttpClient(connManager, params);

			// When the system reports a default proxy host, this client's requests are routed
			// through it.
			if (!Strings.isEmpty(Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                StatsModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			HttpGet get = new HttpGet(url);

            if (listener != null) {
				listener.onMessage(context.getString(R.string.net_connecting));
			}

            StatsModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			// Asks the server for RSS, RDF or Atom content.
			get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			// execute can throw the IOException subtypes caught below; Java requires them to be
			// listed before IOException itself, since each extends it, and each maps to its own
			// status.
			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			
			StatsModule.getLogger().debug("Got http response [" + status + "]");
			if (status == HttpStatus.SC_OK) {
                // getContentLength is negative when the server sends no length.
                long len = response.getEntity().getContentLength();
                // A known length over the cap fails before any body is read: 6,000,000 > 5,242,880
                // gives ERROR_FILE_TOO_LARGE. When the length passes, the download loop still
                // enforces the cap as bytes arrive.
                if (len > this.getMaxSize()) {
                    result.status = Downloader.ERROR_FILE_TOO_LARGE;
                } else {
				    result.status = Downloader.HTTP_OK;
                    result.contentLength = len;
				    result.stream = response.getEntity().getContent();
                }
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				result.status = Downloader.ERROR_FILE_NOT_FOUND;
			} else {
                // Any other code, such as 403 or 500, becomes the generic ERROR.
                result.status = Downloader.ERROR;
            }
            // Only an OK response hands on its stream; any other gives its pooled connection back.
            if (result.stream == null) {
                get.abort();
            }

        } catch (OutOfMemoryError err) {
            result.status = Downloader.ERROR_OUT_OF_MEMORY;
            ErrorReporter.logWarning("Out of memory loading image from " + url, err);
        } catch (MalformedURLException e) {
            ErrorReporter.logWarning("Invalid URL " + url, e);
            result.status = Downloader.ERROR_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ErrorReporter.logWarning("Connection timeout " + url, e);
            result.status = Downloader.ERROR_CONNECTION_TIMEOUT;
        } catch (FileNotFoundException e) {
            ErrorReporter.logWarning("Resource not found " + url, e);
            result.status = Downloader.ERROR_FILE_NOT_FOUND;
        } catch (IOException e) {
            ErrorReporter.logWarning("Connection failure " + url, e);
            result.status = Downloader.ERROR_CONNECTION_FAILURE;
        }

		return result;
	}
}
