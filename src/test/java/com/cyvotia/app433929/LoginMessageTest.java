/*
 * Drives the login screen and the message-posting screen against local servers and checks which
 * outcome dialog each answer or failure produces. The helper servers give fixed conditions: a raw
 * socket that replies with plain HTTP to a TLS client, a closed port, a self-signed HTTPS server,
 * and an HttpServer whose replies wait until the test queues a body. That held reply lets a screen
 * be recreated while its request is still open. MediaStoreStandIn is registered under the media
 * store authority, so gallery picks and camera results resolve to file paths the test chooses.
 * Every check reads the dialog through outcome(), which also closes it so the next round waits for
 * a fresh one.
 */
package com.cyvotia.app433929;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app433929.activity.MainActivity;
import com.cyvotia.app433929.cachedir.ExternalFilesSupport;
import com.cyvotia.app433929.login.LoginActivity;
import com.cyvotia.app433929.messagepostage.MessagePostageActivity;
import com.cyvotia.backend.Backend;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class LoginMessageTest extends AppTestBase {

	/** The device's media store as far as the attachment flow asks it: a picked picture's file, and the camera hand-off. */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static, so a test can set it before the provider instance that Robolectric created
		 * answers. It becomes the single row's only value for any query, and null gives a pick
		 * with no file path.
		 */
		static String picturePath;

		public boolean onCreate() {
			return true;
		}

		/**
		 * The row holds one value, so a query must ask for exactly one column, because
		 * MatrixCursor rejects a row whose length differs from the projection. The Uri and
		 * selection are ignored, so every item resolves to picturePath.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] {picturePath});
			return cursor;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			// the scanned file stands for its own media entry
			Bundle out = new Bundle();
			// The arg is read as a file path and returned as a file Uri under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Waits for the outcome dialog to replace the progress dialog, returns its message and closes it. */
	private static String outcome() throws Exception {
		// ProgressDialog is itself a subclass of AlertDialog, so it is excluded explicitly.
		// Without that, the wait would end while the request is still pending.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
			}
		});
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		// Closing the dialog makes isShowing false, so the next call to outcome() cannot take this
		// already-read dialog as a new result. The outcome dialogs must have a neutral button;
		// otherwise getButton returns null and the click throws.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		return message;
	}

	/** A server that answers one connection with plain HTTP, so a TLS client fails at once. */
	private static String plainTextServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the returned URL.
		final ServerSocket server = new ServerSocket(0);
		// The thread accepts one connection, writes, and closes both sockets. Each call therefore
		// serves exactly one request, and each test uses the result once.
		new Thread() {
			public void run() {
				try {
					Socket s = server.accept();
					// A plain HTTP status line arriving where a TLS handshake is expected makes
					// the client's handshake fail at once instead of timing out. Callers turn the
					// returned URL into https to get this.
					s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes("UTF-8"));
					s.close();
					server.close();
				} catch (Exception e) {
				}
			}
		}.start();
		// The URL is plain http; callers replace the scheme when they want a TLS attempt.
		return "http://127.0.0.1:" + server.getLocalPort();
	}

	/** A server that answers each request with 200 and the next body the test queues, once it is queued. */
	private static HttpServer answering(final BlockingQueue<String> answers) throws Exception {
		// No executor is set, so the default one runs handlers on the server's own thread, one
		// request at a time, and queued bodies are taken in request order.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String body = null;
				try {
					// The handler blocks for up to ten seconds until the test puts a body, which
					// holds a request open while the test recreates a screen. If nothing arrives,
					// body stays null and String.valueOf sends the text null.
					body = answers.poll(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				byte[] bytes = String.valueOf(body).getBytes("UTF-8");
				// The length is known before writing, so the response is sent with a fixed length.
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
				ex.close();
			}
		});
		server.start();
		return server;
	}

	/** Picks the gallery picture that the media store stand-in gives the given file path. */
	private static void pick(MessagePostageActivity post, String path) {
		MediaStoreStandIn.picturePath = path;
		post.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		// Item 0 of the attachment choice is the gallery, and item 1 the camera, as the camera
		// test checks by label.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// MediaStoreStandIn.query ignores the Uri, so whatever item this names, the screen is
		// handed picturePath.
		shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
	}

	/**
	 * Called right after a submit click, before any wait, so the request must still be running
	 * when the click returns.
	 */
	private static void assertProgressShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ProgressDialog && d.isShowing());
	}

	@Test
	public void loginOpensMainScreenOnlyOnTheServersYes() throws Exception {
		// Before launch, login is switched on in the live configuration and pointed at the
		// backend's /login; the next assertion expects that URL in the login screen's intent
		// extra.
		JSONObject config = new JSONObject(liveConfig());
		String loginUrl = backend.getBaseUrl() + "/login";
		config.getJSONObject("configuration").put("login", true).put("login_url", loginUrl);
		writeConfig(config.toString());

		LoginActivity login = launch(LoginActivity.class);
		assertEquals(loginUrl, login.getIntent().getStringExtra("com.cyvotia.app433929.UiExtra.URL"));
		EditText user = (EditText) login.findViewById(R.id.login_activity_username_field);
		EditText password = (EditText) login.findViewById(R.id.login_activity_password_field);
		Button submit = (Button) login.findViewById(R.id.login_activity_submission_button);
		// Submit stays disabled until both the user and password fields hold text.
		assertFalse(submit.isEnabled());
		user.setText("demo");
		assertFalse(submit.isEnabled());
		password.setText("wrong");
		assertTrue(submit.isEnabled());

		submit.performClick();
		assertProgressShown();
		// A rejected password gives the invalid-credentials message, clears the password field
		// (which disables submit again), starts no screen and keeps the login screen open.
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcome());
		assertEquals("", password.getText().toString());
		assertFalse(submit.isEnabled());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		// With the accepted password, the login screen hands off to MainActivity and finishes
		// itself.
		password.setText("demo123");
		submit.performClick();
		assertProgressShown();
		next(login, MainActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginFailuresShowTheirOwnMessagesAndKeepTheGateShut() throws Exception {
		// Screens here are built straight from an intent carrying the URL, and the configuration
		// module is started beforehand.
		SystemManager.getInstance().getConfigModule().start(RuntimeEnvironment.getApplication());
		// Binding a free port and closing it at once leaves a port with nothing listening, so a
		// connection there is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String plain = plainTextServer();
		// Each case pairs a login URL with its expected message: a path the backend does not serve
		// gives the server error, https to the plain-text socket gives the secure-connection
		// error, and the closed port gives the network error.
		Object[][] cases = {
				{backend.getBaseUrl() + "/no-such-login", R.string.login_activity_server_error_notification},
				{plain.replace("http:", "https:") + "/login", R.string.login_activity_secure_connection_error_notification},
				{"http://127.0.0.1:" + closed.getLocalPort() + "/login", R.string.login_activity_network_error_notification}};
		for (Object[] c : cases) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("com.cyvotia.app433929.UiExtra.URL", (String) c[0]);
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
			((EditText) login.findViewById(R.id.login_activity_username_field)).setText("demo");
			((EditText) login.findViewById(R.id.login_activity_password_field)).setText("demo123");
			login.findViewById(R.id.login_activity_submission_button).performClick();
			// The URL is the assertion message, so a failing round names its case.
			assertEquals((String) c[0], login.getString((Integer) c[1]), outcome());
			assertNull(shadowOf(login).getNextStartedActivity());
		}
	}

	@Test
	public void loginWithUntrustedCertificatesAllowedShowsASelfSignedServerAsASecureConnectionError() throws Exception {
		File keys = new File(temp.getRoot(), "keys.p12");
		assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", keys.getPath(),
				"-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1").inheritIO().start().waitFor());
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(keys), "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "secret".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Only key managers are given, so the server presents the self-signed certificate and asks
		// nothing of the client.
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		// Counts requests that get past the handshake and reach the handler.
		final AtomicInteger requests = new AtomicInteger();
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				requests.incrementAndGet();
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		server.start();
		JSONObject config = new JSONObject(liveConfig());
		// Even with allow_untrusted_ssl_certificates turned on, the test expects the
		// secure-connection error and zero requests reaching the handler.
		config.getJSONObject("application").put("allow_untrusted_ssl_certificates", true);
		config.getJSONObject("configuration").put("login", true).put("login_url", "https://127.0.0.1:" + server.getAddress().getPort() + "/login");
		writeConfig(config.toString());

		LoginActivity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText("demo");
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText("demo123");
		login.findViewById(R.id.login_activity_submission_button).performClick();
		assertEquals(login.getString(R.string.login_activity_secure_connection_error_notification), outcome());
		assertEquals(0, requests.get());
		server.stop(0);
	}

	@Test
	public void loginShowsEachFailureInTurnAndAnAnswerAfterTheScreenTurnsReachesTheTurnedScreen() throws Exception {
		SystemManager.getInstance().getConfigModule().start(RuntimeEnvironment.getApplication());
		BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
		HttpServer server = answering(answers);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("com.cyvotia.app433929.UiExtra.URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/login");
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		LoginActivity login = screen.get();
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText("demo");
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText("demo123");
		login.findViewById(R.id.login_activity_submission_button).performClick();
		// The body is queued after the click and the handler waits for it. A reply that is not
		// JSON is expected to give the server error.
		answers.put("<html/>");
		assertEquals(login.getString(R.string.login_activity_server_error_notification), outcome());
		login.findViewById(R.id.login_activity_submission_button).performClick();
		// A reply with authenticated false gives invalid credentials. That clears the password, so
		// it is typed again before the third submit.
		answers.put("{\"authenticated\":false}");
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcome());

		((EditText) login.findViewById(R.id.login_activity_password_field)).setText("demo123");
		login.findViewById(R.id.login_activity_submission_button).performClick();
		// The screen is recreated while the third request is held by the handler, and the answer
		// is queued only afterwards. The success must therefore reach the new instance, which then
		// starts MainActivity and finishes.
		login = screen.recreate().get();
		answers.put("{\"authenticated\":true}");
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		server.stop(0);
	}

	@Test
	public void messageSectionPostsTextAndCameraPictureToTheBackend() throws Exception {
		// A device id is set so the post carries it; the other posting test leaves it unset and
		// expects an empty device_id.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		// Registering MediaStoreStandIn under MediaStore.AUTHORITY sends the screen's media store
		// queries and calls to it.
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
		MainActivity main = launch(MainActivity.class);
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Position 2 is the third section, which opens MessagePostageActivity with the backend's
		// /messages URL.
		sections.performItemClick(null, 2, 2);
		MessagePostageActivity post = next(main, MessagePostageActivity.class);
		assertEquals(backend.getBaseUrl() + "/messages", post.getIntent().getStringExtra("com.cyvotia.app433929.UiExtra.URL"));
		EditText text = (EditText) post.findViewById(R.id.message_postage_activity_text_editor);
		View indicator = post.findViewById(R.id.message_postage_activity_attachment_indicator);
		Button submit = (Button) post.findViewById(R.id.message_postage_activity_submission_button);
		assertFalse(submit.isEnabled());
		text.setText("Hello from the app");
		assertTrue(submit.isEnabled());

		post.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Gallery", choice.getListView().getAdapter().getItem(0));
		shadowOf(choice).clickOnItem(1);
		Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent's EXTRA_OUTPUT names the file the screen will read. The test writes
		// the JPEG there itself, then returns RESULT_OK with no data, the way a camera app reports
		// success.
		File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] jpeg = Files.readAllBytes(new File("stubs/backend/data/files/images/photo1.jpg").toPath());
		Files.write(picture.toPath(), jpeg);
		// The indicator appears only once the camera result arrives, not when the file is written.
		assertFalse(indicator.isShown());
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(indicator.isShown());

		submit.performClick();
		assertProgressShown();
		assertEquals(post.getString(R.string.message_postage_activity_success_notification), outcome());
		// The backend records the post. The photo's name and byte length must match the file
		// written above, and the application fields come from the configuration.
		Map<String, Object> received = backend.getMessages().get(0);
		assertEquals("356938035643809", received.get("device_id"));
		assertEquals("433929", received.get("application_id"));
		assertEquals("CyvotiaLive", received.get("application_name"));
		assertEquals("Hello from the app", received.get("message"));
		assertEquals(picture.getName(), received.get("photo_name"));
		assertEquals(jpeg.length, received.get("photo_length"));
		// After a success the form resets: the text is cleared, the attachment dropped and submit
		// disabled again.
		assertEquals("", text.getText().toString());
		assertFalse(indicator.isShown());
		assertFalse(submit.isEnabled());
	}

	@Test
	public void postingWithoutDeviceIdShowsEachOutcomeAndAttachmentSurvivesRecreation() throws Exception {
		Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
		// A path with no file behind it, used to reach the picture-absence error.
		String missing = new File("target/no-such-picture.jpg").getAbsolutePath();
		byte[] jpeg = Files.readAllBytes(new File("stubs/backend/data/files/images/photo1.jpg").toPath());
		SystemManager.getInstance().getConfigModule().start(RuntimeEnvironment.getApplication());
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// Five rounds: success, a path the backend does not serve, https to the plain-text socket,
		// a closed port, and a missing gallery file sent to the real endpoint. Each round gets its
		// own screen built from the URL.
		Object[][] cases = {
				{backend.getBaseUrl() + "/messages", R.string.message_postage_activity_success_notification},
				{backend.getBaseUrl() + "/no-such-form", R.string.message_postage_activity_server_error_notification},
				{plainTextServer().replace("http:", "https:") + "/messages", R.string.message_postage_activity_secure_connection_error_notification},
				{"http://127.0.0.1:" + closed.getLocalPort() + "/messages", R.string.message_postage_activity_network_error_notification},
				{backend.getBaseUrl() + "/messages", R.string.message_postage_activity_attachment_picture_absense_error_notification}};
		for (Object[] c : cases) {
			// the first case's device reports no external files support
			ReflectionHelpers.setStaticField(ExternalFilesSupport.class, "supported", c != cases[0]);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class).putExtra("com.cyvotia.app433929.UiExtra.URL", (String) c[0]);
			ActivityController<MessagePostageActivity> screen = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
			MessagePostageActivity post = screen.get();
			((EditText) post.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello");
			if (c == cases[0]) {
				// a camera picture, kept when the screen turns
				post.findViewById(R.id.message_postage_activity_attachment_button).performClick();
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
				Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
				File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
				// Creates the output file's folder before the JPEG is written into it.
				picture.getParentFile().mkdirs();
				Files.write(picture.toPath(), jpeg);
				shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
				// Recreating after the result checks that the camera attachment survives; the post
				// is then sent from the new instance.
				post = screen.recreate().get();
			}
			if (c == cases[1]) {
				// a failure for a picture whose file is gone, then the server's own failure with a picture that is there
				pick(post, missing);
				post.findViewById(R.id.message_postage_activity_submission_button).performClick();
				assertEquals(post.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), outcome());
				pick(post, new File("stubs/backend/data/files/images/photo1.jpg").getAbsolutePath());
			}
			if (c == cases[4]) {
				// a gallery pick without a file path changes nothing
				pick(post, null);
				assertFalse(post.findViewById(R.id.message_postage_activity_attachment_indicator).isShown());
				// a gallery picture, kept when the screen turns, whose file is gone by the time the message is sent
				pick(post, missing);
				post = screen.recreate().get();
				assertTrue(post.findViewById(R.id.message_postage_activity_attachment_indicator).isShown());
			}
			post.findViewById(R.id.message_postage_activity_submission_button).performClick();
			assertEquals((String) c[0], post.getString((Integer) c[1]), outcome());
		}
		// Only the first round is stored: it had no device id set and used the camera file, which
		// the screen names camera_picture.jpg.
		assertEquals(1, backend.getMessages().size());
		assertEquals("", backend.getMessages().get(0).get("device_id"));
		assertEquals("camera_picture.jpg", backend.getMessages().get(0).get("photo_name"));
		assertEquals(jpeg.length, backend.getMessages().get(0).get("photo_length"));
	}

	@Test
	public void postingAnsweredAfterTheScreenTurnsReachesTheTurnedScreen() throws Exception {
		SystemManager.getInstance().getConfigModule().start(RuntimeEnvironment.getApplication());
		BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
		HttpServer server = answering(answers);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class).putExtra("com.cyvotia.app433929.UiExtra.URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/messages");
		ActivityController<MessagePostageActivity> screen = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
		((EditText) screen.get().findViewById(R.id.message_postage_activity_text_editor)).setText("Hello");
		// The screen is recreated while the request waits in the handler, and the answer is queued
		// only afterwards. The success dialog and the cleared text must therefore appear on the
		// new instance.
		screen.get().findViewById(R.id.message_postage_activity_submission_button).performClick();
		MessagePostageActivity post = screen.recreate().get();
		answers.put("ok");
		assertEquals(post.getString(R.string.message_postage_activity_success_notification), outcome());
		assertEquals("", ((EditText) post.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
		server.stop(0);
	}
}
