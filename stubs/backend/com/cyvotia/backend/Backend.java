// Stands in for the app's backend, the "cyvotia_host" of config.json, which is not available here:
// live config by build id, session pings, login, message posting and plain files (feeds, images,
// audio, video). Only JDK classes, so it runs as
//   java stubs/backend/com/cyvotia/backend/Backend.java PORT [DIR]      (DIR defaults to stubs/backend/data)
// and tests start it in-process with Backend.start(0, dir).
package com.cyvotia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Backend {

	/** The address the shipped config.json names; in served configs, feeds and pages it becomes this server's own. */
	static final String PLACEHOLDER_HOST = "http://127.0.0.1:8765";
	static final String CONFIG_PATH = "/app_manager/edit_app/mashup/get_app_config/";
	static final String SESSION_PATH = "/analytics/log_application_download";
	static final String SESSION_SALT = "YOUR_SESSION_SALT";

	private final HttpServer server;
	private final File dir;
	private final File receivedDir;
	private final List<Map<String, Object>> messages = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	private final List<Map<String, String>> pings = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private Backend(HttpServer server, File dir) {
		this.server = server;
		this.dir = dir;
		this.receivedDir = new File(dir, "received");
	}

	/** Starts on 127.0.0.1:port (0 = a free port), serving from dir. */
	public static Backend start(int port, File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final Backend b = new Backend(server, dir);
		server.createContext(CONFIG_PATH, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException { b.config(ex); }
		});
		server.createContext(SESSION_PATH, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException { b.ping(ex); }
		});
		server.createContext("/login", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException { b.login(ex); }
		});
		server.createContext("/messages", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException { b.messages(ex); }
		});
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException { b.file(ex); }
		});
		server.start();
		return b;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Posted messages in arrival order: the form fields, plus photo_name and photo_length when a photo came. */
	public List<Map<String, Object>> getMessages() {
		synchronized (messages) {
			return new ArrayList<Map<String, Object>>(messages);
		}
	}

	/** Accepted session pings (udid, app, build, k), in arrival order. */
	public List<Map<String, String>> getPings() {
		synchronized (pings) {
			return new ArrayList<Map<String, String>>(pings);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File dir = new File(args.length > 1 ? args[1] : "stubs/backend/data");
		Backend b = start(port, dir);
		System.out.println("Backend on " + b.getBaseUrl() + " serving " + dir.getAbsolutePath());
	}

	// GET CONFIG_PATH?build=ID -> DIR/config/ID.json
	private void config(HttpExchange ex) throws IOException {
		String build = query(ex).get("build");
		File f = new File(new File(dir, "config"), build + ".json");
		if (build == null || build.indexOf('/') >= 0 || build.indexOf('\\') >= 0 || !f.isFile()) {
			send(ex, 404, "text/plain", "no config for build " + build);
			return;
		}
		String json = new String(read(new FileInputStream(f)), StandardCharsets.UTF_8);
		send(ex, 200, "application/json; charset=utf-8", json.replace(PLACEHOLDER_HOST, getBaseUrl()));
	}

	// GET SESSION_PATH?udid=U&app=P&build=B&k=K, K = upper-case hex MD5 of salt + U + P
	private void ping(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String expected = md5Hex(SESSION_SALT + q.get("udid") + q.get("app")).toUpperCase();
		if (!expected.equals(q.get("k"))) {
			send(ex, 403, "text/plain", "bad signature");
			return;
		}
		pings.add(q);
		send(ex, 200, "text/plain", "ok");
	}

	// POST username, password (form) -> {"authenticated": true|false} against DIR/users.properties
	private void login(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			send(ex, 405, "text/plain", "POST only");
			return;
		}
		Map<String, String> form = parseForm(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
		Properties users = new Properties();
		InputStream in = new FileInputStream(new File(dir, "users.properties"));
		try {
			users.load(in);
		} finally {
			in.close();
		}
		String password = users.getProperty(String.valueOf(form.get("username")));
		boolean ok = password != null && password.equals(form.get("password"));
		send(ex, 200, "application/json", "{\"authenticated\": " + ok + "}");
	}

	// POST multipart/form-data keeps the message; GET lists what was received
	private void messages(HttpExchange ex) throws IOException {
		if ("GET".equals(ex.getRequestMethod())) {
			StringBuilder sb = new StringBuilder();
			List<Map<String, Object>> all = getMessages();
			for (int i = 0; i < all.size(); i++) {
				sb.append(i + 1).append(' ').append(all.get(i)).append('\n');
			}
			send(ex, 200, "text/plain; charset=utf-8", sb.toString());
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0 || !"POST".equals(ex.getRequestMethod()) || !type.startsWith("multipart/form-data")) {
			send(ex, 400, "text/plain", "multipart/form-data POST expected");
			return;
		}
		String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
		byte[] body = read(ex.getRequestBody());
		Map<String, Object> msg = new LinkedHashMap<String, Object>();
		byte[] photo = null;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
			if (headersEnd < 0 || next < 0) {
				send(ex, 400, "text/plain", "broken multipart body");
				return;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
			String name = param(headers, "name");
			String filename = param(headers, "filename");
			int from = headersEnd + 4;
			if (filename != null) {
				photo = new byte[next - from];
				System.arraycopy(body, from, photo, 0, photo.length);
				msg.put(name + "_name", filename);
				msg.put(name + "_length", Integer.valueOf(photo.length));
			} else if (name != null) {
				msg.put(name, new String(body, from, next - from, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
		int n;
		synchronized (messages) {
			messages.add(msg);
			n = messages.size();
		}
		receivedDir.mkdirs();
		write(new File(receivedDir, "message-" + n + ".txt"), (msg + "\n").getBytes(StandardCharsets.UTF_8));
		if (photo != null) {
			write(new File(receivedDir, "message-" + n + "-" + new File(String.valueOf(msg.get("photo_name"))).getName()), photo);
		}
		send(ex, 200, "text/plain", "received");
	}

	// any other GET: DIR/files/<path>, the query ignored
	private void file(HttpExchange ex) throws IOException {
		File root = new File(dir, "files").getCanonicalFile();
		File f = new File(root, ex.getRequestURI().getPath()).getCanonicalFile();
		if (!"GET".equals(ex.getRequestMethod()) || !f.getPath().startsWith(root.getPath()) || !f.isFile()) {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		String type = contentType(f.getName());
		byte[] data = read(new FileInputStream(f));
		if (type.startsWith("text/") || type.endsWith("xml")) {
			// feeds and pages name the placeholder host too
			data = new String(data, StandardCharsets.UTF_8).replace(PLACEHOLDER_HOST, getBaseUrl()).getBytes(StandardCharsets.UTF_8);
		}
		send(ex, 200, type, data);
	}

	static String contentType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("xml") || ext.equals("rss")) return "application/rss+xml";
		if (ext.equals("html") || ext.equals("htm")) return "text/html; charset=utf-8";
		if (ext.equals("css")) return "text/css";
		if (ext.equals("json")) return "application/json";
		if (ext.equals("png")) return "image/png";
		if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
		if (ext.equals("gif")) return "image/gif";
		if (ext.equals("mp3")) return "audio/mpeg";
		if (ext.equals("mp4")) return "video/mp4";
		return "application/octet-stream";
	}

	private static String param(String headers, String key) {
		int i = headers.indexOf(" " + key + "=\"");
		if (i < 0) i = headers.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int from = i + key.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
		return parseForm(ex.getRequestURI().getRawQuery());
	}

	private static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s == null) return map;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	static String md5Hex(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		if (from < 0) return -1;
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static void write(File f, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(f);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
