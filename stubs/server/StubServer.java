/*
 * Replacement for the maker's servers (feeds, next game, notifications, Twitter proxy, short
 * links), which can't be had here. The app reaches it as an HTTP proxy (http.proxyHost and
 * http.proxyPort), so a request line carries the whole URL, host included. A GET is answered from
 * the data folder by host and path: DATA/HOST/PATH, or DATA/HOST/PATH?QUERY when that file exists,
 * and DATA/HOST/PATH/index.html for a folder. It sends Last-Modified (the file's time) and
 * answers If-Modified-Since with 304 when the file is not newer.
 *
 * Push notifications, on any host: POST .../token {"deviceToken": T} keeps the device token
 * (switched on); GET .../token/status with the body {"deviceToken": T} answers {"data": true|false};
 * PUT .../token/status {"deviceToken": T, "deviceSwitch": B} switches it. Unknown tokens get 404.
 *
 * Twitter's OAuth and status calls, on any host, answered plainly without checking signatures:
 * POST /oauth/request_token, GET /oauth/authorize (a login page whose link goes to the callback
 * with a verifier), POST /oauth/access_token, POST /1.1/statuses/update.json (the status is kept).
 * Short links: GET .../shorten?url=U answers a short link on the same host, which a GET answers
 * with a redirect to U.
 *
 * Run: java stubs/server/StubServer.java DATA_FOLDER PORT
 */
package com.pelvedor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
	File mData;
	final HttpServer mServer;
	/** The device tokens received, each switched on or off. */
	public final Map<String, Boolean> mTokens = new ConcurrentHashMap<String, Boolean>();
	/** How many times each token was posted. */
	public final Map<String, Integer> mTokenPosts = new ConcurrentHashMap<String, Integer>();
	/** The statuses posted to Twitter. */
	public final List<String> mStatuses = new CopyOnWriteArrayList<String>();
	final Map<String, String> mCallbacks = new ConcurrentHashMap<String, String>();
	/** The long URL of each short link's path. */
	final Map<String, String> mShortLinks = new ConcurrentHashMap<String, String>();
	final AtomicInteger mNext = new AtomicInteger();

	public StubServer(File data, int port) throws IOException {
		mData = data;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Serves another data folder, forgetting what was received so far. */
	public void setData(File data) {
		mData = data;
		mTokens.clear();
		mTokenPosts.clear();
		mStatuses.clear();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	static SimpleDateFormat httpDate() {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
			if (uri.getPath().endsWith("/token") || uri.getPath().endsWith("/token/status")) {
				notification(exchange, uri.getPath().endsWith("/status"));
				return;
			}
			if (uri.getPath().startsWith("/oauth/") || uri.getPath().endsWith("/statuses/update.json")) {
				twitter(exchange, uri);
				return;
			}
			if (uri.getPath().endsWith("/shorten")) {
				String path = "/s/" + mNext.incrementAndGet();
				mShortLinks.put(host + path, decode(uri.getRawQuery().replaceAll("(^|.*&)url=([^&]*).*", "$2")));
				send(exchange, 200, "text/plain", ("http://" + host + path).getBytes("UTF-8"));
				return;
			}
			if (mShortLinks.containsKey(host + uri.getPath())) {
				exchange.getResponseHeaders().set("Location", mShortLinks.get(host + uri.getPath()));
				exchange.sendResponseHeaders(302, -1);
				return;
			}
			File file = find(host, uri.getPath(), uri.getRawQuery());
			if (file == null) {
				send(exchange, 404, "text/plain", ("Not found: " + uri + "\n").getBytes("UTF-8"));
				return;
			}
			long modified = file.lastModified() / 1000 * 1000;
			String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
			if (since != null && httpDate().parse(since).getTime() >= modified) {
				exchange.sendResponseHeaders(304, -1);
				return;
			}
			exchange.getResponseHeaders().set("Last-Modified", httpDate().format(new Date(modified)));
			send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	void notification(HttpExchange exchange, boolean status) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String token = jsonValue(body, "deviceToken");
		String method = exchange.getRequestMethod();
		if (token == null) {
			send(exchange, 400, "application/json", "{\"error\": \"no deviceToken\"}".getBytes("UTF-8"));
			return;
		}
		if (!status && method.equals("POST")) {
			mTokens.putIfAbsent(token, true);
			mTokenPosts.merge(token, 1, Integer::sum);
		} else if (status && method.equals("PUT") && mTokens.containsKey(token)) {
			mTokens.put(token, Boolean.parseBoolean(jsonValue(body, "deviceSwitch")));
		}
		if (!mTokens.containsKey(token)) {
			send(exchange, 404, "application/json", "{\"error\": \"unknown token\"}".getBytes("UTF-8"));
			return;
		}
		send(exchange, 200, "application/json", ("{\"data\": " + mTokens.get(token) + "}").getBytes("UTF-8"));
	}

	void twitter(HttpExchange exchange, URI uri) throws IOException {
		String path = uri.getPath();
		String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		int n = mNext.incrementAndGet();
		if (path.endsWith("/request_token")) {
			String token = "rt" + n;
			String callback = oauthParam(auth, "oauth_callback");
			if (callback.isEmpty())
				callback = body.replaceAll("(^|.*&)oauth_callback=([^&]*).*", "$2");
			mCallbacks.put(token, decode(callback));
			form(exchange, "oauth_token=" + token + "&oauth_token_secret=rts" + n + "&oauth_callback_confirmed=true");
		} else if (path.endsWith("/authorize") || path.endsWith("/authenticate")) {
			String token = uri.getQuery() == null ? "" : uri.getQuery().replaceAll(".*oauth_token=([^&]*).*", "$1");
			String callback = mCallbacks.getOrDefault(token, "") + "?oauth_token=" + token + "&oauth_verifier=v" + n;
			send(exchange, 200, "text/html; charset=UTF-8", ("<html><body><h3>Sign in to Twitter</h3>"
					+ "<a id=\"authorize\" href=\"" + callback + "\">Authorize app</a></body></html>").getBytes("UTF-8"));
		} else if (path.endsWith("/access_token")) {
			// Any request here gets an access token, whatever oauth_token or oauth_verifier it
			// carries, and always for the same user, fan with id 1. Twitter's own endpoint rejects
			// a missing or wrong verifier and names the user who actually signed in.
			form(exchange, "oauth_token=at" + n + "&oauth_token_secret=ats" + n + "&user_id=1&screen_name=fan");
		} else {
			// Every status is accepted and kept exactly as sent, with no length limit and
			// duplicates allowed. Twitter itself refuses a status that is too long or that
			// duplicates a recent one.
			String status = decode(body.replaceAll("(^|.*&)status=([^&]*).*", "$2"));
			mStatuses.add(status);
			String now = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
			String user = "{\"id\": 1, \"id_str\": \"1\", \"name\": \"Fan\", \"screen_name\": \"fan\", \"created_at\": \"" + now + "\"}";
			send(exchange, 200, "application/json", ("{\"id\": " + n + ", \"id_str\": \"" + n + "\", \"created_at\": \"" + now
					+ "\", \"text\": \"" + status.replace("\\", "\\\\").replace("\"", "\\\"") + "\", \"user\": " + user + "}").getBytes("UTF-8"));
		}
	}

	static String oauthParam(String header, String name) {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header);
		return m.find() ? m.group(1) : "";
	}

	static String decode(String s) {
		return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
	}

	static void form(HttpExchange exchange, String body) throws IOException {
		send(exchange, 200, "application/x-www-form-urlencoded", body.getBytes("UTF-8"));
	}

	/** A string or literal value of a flat JSON object, or null. */
	static String jsonValue(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"([^\"]*)\"|[a-z0-9.]+)").matcher(json);
		return !m.find() ? null : m.group(2) != null ? m.group(2) : m.group(1);
	}

	File find(String host, String path, String query) {
		File base = new File(new File(mData, host), path);
		if (!base.getAbsolutePath().startsWith(mData.getAbsolutePath()))
			return null;
		File[] candidates = {
			query == null ? null : new File(base.getPath() + "?" + query),
			base,
			new File(base, "index.html") };
		for (File candidate : candidates)
			if (candidate != null && candidate.isFile())
				return candidate;
		return null;
	}

	static String contentType(String name) {
		if (name.endsWith(".html")) return "text/html; charset=UTF-8";
		if (name.endsWith(".json") || name.endsWith(".php")) return "application/json; charset=UTF-8";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".jpg")) return "image/jpeg";
		return "text/xml; charset=UTF-8";
	}

	static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("StubServer serving " + args[0] + " on 127.0.0.1:" + server.getPort());
	}
}
