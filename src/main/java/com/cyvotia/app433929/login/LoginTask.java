package com.cyvotia.app433929.login;

import android.os.AsyncTask;

import com.cyvotia.app433929.Listener;
import com.cyvotia.app433929.a.ConnectivityUtils;
import com.cyvotia.app433929.a.JsonUtils;
import com.cyvotia.app433929.system.StatsModule;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Login task
 */
public final class LoginTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Credentials are sent as given. Only blank checks apply, and values are not trimmed.
     */
    private final String url;
    private final String username;
    private final String password;
    private final Listener listener;
    /**
     * Replaceable through setHttpClient, which must be called before execute to take effect.
     */
    private HttpClient httpClient;

    /**
     * Error code. Set if a non-success outcome occurred.
     */
    private int errorCode;

    /** {@inheritDoc} */
    @Override
    protected final Boolean doInBackground(final Void... params) {
        return authenticate();
    }

    /** {@inheritDoc} */
    @Override
    protected final void onPostExecute(final Boolean success) {
        // Runs on the UI thread. With no listener, the result is dropped.
        if (listener != null) {
            if (success) {
                listener.onComplete();
            } else {
                // The failure code is reported through onProgress, and 0 is never passed on a
                // false result from the paths caught here.
                listener.onProgress(errorCode);
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param url
     *            The URL.
     * @param username
     *            The username.
     * @param password
     *            The password.
     * @param listener
     *            The result listener.
     */
    public LoginTask(final String url, final String username, final String password, final Listener listener) {
        // Whitespace-only values count as empty. This matches CredentialsTextWatcher, so an
        // enabled submit button never leads to this exception.
        if ((url == null) || (url.trim().length() == 0) || (username == null) || (username.trim().length() == 0) || (password == null)
                || (password.trim().length() == 0)) {
            throw new InvalidParameterException();
        }

        httpClient = new DefaultHttpClient();
        this.url = url;
        this.username = username;
        this.password = password;
        this.listener = listener;
    }

    /**
     * Authenticates the user based on the credentials provided at construction.
     * 
     * @return True if the user is authenticated; otherwise false.
     */
    private Boolean authenticate() {
        boolean authenticated = false;

        try {
            // Prepare the name-value pairs to be passed in the body of the POST
            // request
            final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));

            // Prepare the url encoded form request object using the name-value
            // pair parameters
            final HttpPost request = new HttpPost(url);
            // Sent as an application/x-www-form-urlencoded body holding only the username and
            // password fields.
            request.setEntity(new UrlEncodedFormEntity(params));

            StatsModule.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));

            // Submit the post and retrieve the response
            final HttpResponse response = httpClient.execute(request);

            // If the server reports a success status code, parse the response
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status the helper rejects maps to code 2 without reading the body.
            if (ConnectivityUtils.isSuccessStatusCode(statusCode)) {
                StatsModule.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

                try {
                    // Parse the server response for the 'authenticated' value
                    authenticated = JsonUtils.parseJson(response.getEntity().getContent()).getBoolean("authenticated");

                    if (authenticated) {
                        StatsModule.getLogger().debug("login succeeded");
                    } else {
                        errorCode = 1;
                        StatsModule.getLogger().debug("login failed due to invalid credentials");
                    }
                } catch (final IOException ioe) {
                    errorCode = 2;
                    StatsModule.getLogger().debug("login failed because the server response content could not be represented as a stream of data");
                } catch (final Exception jsone) {
                    errorCode = 2;
                    StatsModule.getLogger().debug("login failed because the server response is not in the correct JSON format");
                }
            } else {
                errorCode = 2;
                StatsModule.getLogger().debug(
                        String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch (final ClientProtocolException cpe) {
            errorCode = 4;
            StatsModule.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", cpe.getMessage()));
        } catch (final IOException ioe) {
            // SSLException is an IOException too, so a TLS failure is split out as code 3 and
            // other I/O failures are code 4.
            if (ioe instanceof SSLException) {
                errorCode = 3;
                StatsModule.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", ioe.getMessage()));
            } else {
                errorCode = 4;
                StatsModule.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", ioe.getMessage()));
            }
        } finally {
            // The client serves this task only; shutting it down releases its connection.
            httpClient.getConnectionManager().shutdown();
        }

        return authenticated;
    }

    /**
     * Sets the HTTP client used to authenticate the user.
     * 
     * @param httpClient
     *            The HTTP client.
     */
    public final void setHttpClient(final HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
