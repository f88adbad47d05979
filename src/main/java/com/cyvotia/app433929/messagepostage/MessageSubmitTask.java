/*
 * Sends one message as a multipart HTTP POST on a background thread and reports the result to a
 * Listener on the UI thread. The constructor checks the URL and the text. submitMessage builds the
 * form from the text, the optional picture and the app settings, then turns the status code or
 * exception into a boolean plus failureCode. onPostExecute then calls onComplete on success, or
 * onProgress with the code on failure.
 */
package com.cyvotia.app433929.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app433929.Listener;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.config.AppSettings;
import com.cyvotia.app433929.a.ConnectivityUtils;
import com.cyvotia.app433929.system.StatsModule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MessageSubmitTask extends AsyncTask<Void, Integer, Boolean>{

    /**
     * Failure codes passed to Listener.onProgress. MessagePostageActivity maps each one to a
     * message, and any other value gets its general message.
     */
    final class Error {
        private Error() {}
        static final int SERVER_SIDE = 1;
        static final int SSL = 2;
        static final int CLIENT_SIDE = 3;
        static final int FILE_ACCESS = 4;
    }

    private final String messageText;
    private final String postUrl;
    private final File attachment;
    private final Listener callback;
    /**
     * Default client; SubmitClickListener replaces it through setHttpClient when untrusted SSL is
     * allowed.
     */
    private HttpClient httpClient = new DefaultHttpClient();
    /**
     * Has meaning only when submitMessage returns false; it stays 0 after a success.
     */
    private int failureCode;
    
    @Override
    protected final Boolean doInBackground(Void... params) {
        return submitMessage();
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        // A null listener is accepted, and the result is then dropped.
        if (callback != null) {
            if (success) {
                callback.onComplete();
            } else {
                callback.onProgress(failureCode);
            }
        }
    }

    public MessageSubmitTask(String postUrl, String messageText, File attachmentFile, Listener listener) {
        // Blank means empty after trimming, so "  " is rejected just like "".
        if (postUrl == null || postUrl.trim().length() == 0 || messageText == null || messageText.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        this.postUrl = postUrl;
        this.messageText = messageText;
        this.attachment = attachmentFile;
        this.callback = listener;
    }

    private Boolean submitMessage() {
        boolean success;
        try {
            //execute HTTP POST request
            final AppSettings appSettings = SystemManager.getInstance().getConfigModule().getConfig();
            final String deviceId = appSettings.getDeviceId();
            final String applicationName = appSettings.getDisplayName();
            final String applicationId = Integer.toString(appSettings.getAppPk());
            final HttpPost post = new HttpPost(postUrl);
            final MultipartEntity entity = new MultipartEntity();
            // A missing device id is sent as an empty field.
            entity.addPart("device_id", new StringBody(deviceId != null ? deviceId : ""));
            entity.addPart("application_id", new StringBody(applicationId));
            entity.addPart("application_name", new StringBody(applicationName));
            entity.addPart("message", new StringBody(messageText));
            if (attachment != null) {
                // The file is read while the request is sent, so a picture removed after it was
                // chosen can show up as the FileNotFoundException handled below.
                entity.addPart("photo", new FileBody(attachment));
            }
            post.setEntity(entity);
            StatsModule.getLogger().debug(String.format("started submitting a message through HTTP POST (URL=%s)", postUrl));
            final HttpResponse response = httpClient.execute(post);
            //analyse HTTP response
            final int statusCode = response.getStatusLine().getStatusCode();
            // ConnectivityUtils decides which codes count as success; any other status, for
            // example 500, becomes SERVER_SIDE.
            success = ConnectivityUtils.isSuccessStatusCode(statusCode);
            if (success) {
                StatsModule.getLogger().debug(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
            } else {
                failureCode = Error.SERVER_SIDE;
                StatsModule.getLogger().debug(String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
            }
        } catch (UnsupportedEncodingException e) {
            // Rethrown unchecked, so this case never reaches the listener.
            throw new RuntimeException(e);
        } catch (ClientProtocolException e) {
            success = false;
            failureCode = Error.CLIENT_SIDE;
            StatsModule.getLogger().debug(String.format("a ClientProtocolException occurred while sending a message: %s", e.getMessage()));
        } catch (IOException e) {
            success = false;
            // SSLException and FileNotFoundException are both IOExceptions, so they are told apart
            // here; ClientProtocolException is also an IOException, which is why it is caught
            // first.
            if (e instanceof SSLException) {
                failureCode = Error.SSL;
                StatsModule.getLogger().debug(String.format("an SSLException occurred while sending a message: %s", e.getMessage()));
            } else if (e instanceof FileNotFoundException) {
                failureCode = Error.FILE_ACCESS;
                StatsModule.getLogger().debug(String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", e.getMessage()));
            } else {
                failureCode = Error.CLIENT_SIDE;
                StatsModule.getLogger().debug(String.format("an IOException occurred while sending a message: %s", e.getMessage()));
            }
        } finally {
            // The client serves this task only; shutting it down releases its connection.
            httpClient.getConnectionManager().shutdown();
        }
        return success;
    }

    /**
     * Takes effect only before execute, because submitMessage shuts the client down after its
     * single request.
     */
    public final void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

}
