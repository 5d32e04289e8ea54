// Stand-in for the maker's two cross-promotion web services, which can't be had here: the notice
// service (POST http://cross.example/ExtNotify/ExtNotify.aspx, CrossManager: the title's popups) and
// the More games list on the CDN (GET http://cdn.example/real_morelist/morelist.json, MoreManager:
// the More screen), with the images their lists name. The app keeps those URLs; useAsProxy() sets the
// JVM's http.proxyHost/http.proxyPort to this server on 127.0.0.1, so the requests come here in
// absolute form and are answered by their path, from the files in stubs/promo:
//   extnotify.json  the notices {"notilist":[{"id","url","allow","deny"}]}; a POST (os, id, country,
//                   screen) is answered {"notilistcnt":"n","notilist":[{"url","id"}]} without the
//                   asking app's own id and the entries its country may not see ("kr|jp" lists; an
//                   unknown country, "empty", sees no entry with a list);
//   morelist.json   served as it is (morenetThread compares its size in bytes with Content-Length);
//   img/NAME.png    served for any .../NAME.png (the lists name them without ".png": the app adds it).
// Every answer carries Content-Length.
package com.evvolia.promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromoServer {
	private final Path mDir = Paths.get("stubs/promo");
	private final HttpServer mServer;

	private PromoServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Starts on a free port of 127.0.0.1. */
	public static PromoServer start() {
		try {
			return new PromoServer();
		} catch (IOException e) {
			throw new IllegalStateException("promo stand-in could not start", e);
		}
	}

	/** Sends the JVM's plain HTTP through this server. */
	public PromoServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(mServer.getAddress().getPort()));
		return this;
	}

	/** Stops the server and clears the proxy setting. */
	public void stop() {
		mServer.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.endsWith("/ExtNotify/ExtNotify.aspx")) {
				send(ex, 200, notices(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/real_morelist/morelist.json")) {
				send(ex, 200, Files.readAllBytes(mDir.resolve("morelist.json")));
			} else {
				Path img = mDir.resolve("img").resolve(path.substring(path.lastIndexOf('/') + 1));
				if (path.endsWith(".png") && Files.isRegularFile(img)) {
					send(ex, 200, Files.readAllBytes(img));
				} else {
					send(ex, 404, ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (IOException | JSONException e) {
			send(ex, 500, e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The answer to one POST "os=aos&id=...&country=..&screen=col" (sent without encoding). */
	private String notices(String form) throws IOException, JSONException {
		String id = "", country = "empty";
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && kv[0].equals("id")) id = kv[1];
			if (kv.length == 2 && kv[0].equals("country")) country = kv[1];
		}
		JSONArray all = new JSONObject(new String(Files.readAllBytes(mDir.resolve("extnotify.json")), StandardCharsets.UTF_8)).getJSONArray("notilist");
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			String allow = e.optString("allow"), deny = e.optString("deny");
			if (e.getString("id").equalsIgnoreCase(id)) continue;
			if (!allow.isEmpty() || !deny.isEmpty()) {
				if (country.equals("empty")) continue;
				if (!allow.isEmpty() ? !listed(allow, country) : listed(deny, country)) continue;
			}
			list.put(new JSONObject().put("url", e.getString("url")).put("id", e.getString("id")));
		}
		return new JSONObject().put("notilistcnt", Integer.toString(list.length())).put("notilist", list).toString();
	}

	private static boolean listed(String codes, String country) {
		for (String c : codes.split("\\|")) {
			if (c.trim().equalsIgnoreCase(country)) return true;
		}
		return false;
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
