/*
 * STAND-IN. This small HTTP server stands in for the maker's two cross-promotion web services,
 * which can't be had here:
 *   - the cross-promotion notice service, POST http://cross.example/ExtNotify/ExtNotify.aspx
 *     (CrossManager / crossnetThread: the title screen's popups), and
 *   - the "More games" list on the CDN, GET http://cdn.example/real_morelist/morelist.json
 *     (MoreManager / morenetThread: the More screen),
 * plus the images their lists name. The app keeps those URLs; the JVM's http.proxyHost/http.proxyPort
 * (useAsProxy()) send them here, so requests arrive in absolute form and are answered by their path.
 *
 * Everything it answers comes from data files read at request time (default folder "stubs/promo",
 * relative to the working directory):
 *   extnotify.json  {"notilist":[{"id","url","allow","deny"}, ...]}: the notices. For each POST the
 *                   server drops the asking app's own id and, by the posted country, the entries
 *                   whose allow/deny lists ("kr|jp") exclude it (country "empty" = unknown: entries
 *                   with any country list are dropped), then answers {"notilistcnt":"n","notilist":[{"url","id"}]}.
 *   morelist.json   served as it is (a static file on the CDN). Keep it ASCII: morenetThread compares
 *                   the decoded character count with Content-Length.
 *   img/NAME.png    served for GET /real_morelist/img/NAME.png and /ExtNotify/img/NAME.png (the JSON
 *                   names them without ".png"; the app appends it). make-images.sh makes them.
 * Every answer carries Content-Length (morenetThread and MobiBadukActivity.httpImgDownload need it).
 */
package com.evvolia.promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class PromoServer {

    public static final String DEFAULT_DATA_DIR = "stubs/promo";
    public static final String NOTIFY_PATH = "/ExtNotify/ExtNotify.aspx";
    public static final String MORELIST_PATH = "/real_morelist/morelist.json";
    private static final String[] IMAGE_DIRS = {"/ExtNotify/img/", "/real_morelist/img/"};
    private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9_-]+\\.png");

    private final Path dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private volatile Map<String, String> lastNotifyForm = Collections.emptyMap();
    private String savedProxyHost, savedProxyPort;
    private boolean proxySet;

    private PromoServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 0), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "promo-server");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts on 127.0.0.1 at a free port, serving the data folder "stubs/promo" of the working dir. */
    public static PromoServer start() {
        return start(Paths.get(DEFAULT_DATA_DIR));
    }

    public static PromoServer start(String dataDir) {
        return start(Paths.get(dataDir));
    }

    public static PromoServer start(Path dataDir) {
        Path dir = dataDir.toAbsolutePath().normalize();
        if (!Files.isRegularFile(dir.resolve("extnotify.json")) || !Files.isRegularFile(dir.resolve("morelist.json"))) {
            throw new IllegalStateException("promo data folder not found or incomplete: " + dir);
        }
        try {
            PromoServer s = new PromoServer(dir);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("promo server could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Path dataDir() {
        return dataDir;
    }

    /** Points the JVM's plain-HTTP proxy at this server (http.proxyHost=127.0.0.1, http.proxyPort). */
    public synchronized PromoServer useAsProxy() {
        if (!proxySet) {
            savedProxyHost = System.getProperty("http.proxyHost");
            savedProxyPort = System.getProperty("http.proxyPort");
            proxySet = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port()));
        return this;
    }

    /** Stops the server; if useAsProxy() was called, the proxy properties get their earlier values back. */
    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (proxySet && Integer.toString(port()).equals(System.getProperty("http.proxyPort"))) {
            restore("http.proxyHost", savedProxyHost);
            restore("http.proxyPort", savedProxyPort);
        }
        proxySet = false;
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    /** "METHOD uri" of every request so far, in order (uri as received: absolute form via the proxy). */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** The form fields of the last ExtNotify POST (os, id, country, screen), empty before one. */
    public Map<String, String> lastNotifyForm() {
        return lastNotifyForm;
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            requestLog.add(method + " " + uri);
            String path = uri.getPath() == null ? "" : uri.getPath();

            if (path.equals(NOTIFY_PATH)) {
                if (!method.equals("POST")) {
                    send(ex, 405, "text/plain", bytes("POST only\n"));
                    return;
                }
                Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                lastNotifyForm = Collections.unmodifiableMap(form);
                send(ex, 200, "application/json; charset=utf-8", bytes(notifyAnswer(form)));
            } else if (path.equals(MORELIST_PATH)) {
                if (!method.equals("GET")) {
                    send(ex, 405, "text/plain", bytes("GET only\n"));
                    return;
                }
                send(ex, 200, "application/json", Files.readAllBytes(dataDir.resolve("morelist.json")));
            } else {
                Path img = imageFile(path);
                if (img != null && method.equals("GET") && Files.isRegularFile(img)) {
                    send(ex, 200, "image/png", Files.readAllBytes(img));
                } else {
                    send(ex, 404, "text/plain", bytes("not found: " + path + "\n"));
                }
            }
        } catch (RuntimeException | IOException e) {
            send(ex, 500, "text/plain", bytes("promo stand-in error: " + e + "\n"));
        } finally {
            ex.close();
        }
    }

    private Path imageFile(String path) {
        for (String dir : IMAGE_DIRS) {
            if (path.startsWith(dir)) {
                String name = path.substring(dir.length());
                if (IMAGE_NAME.matcher(name).matches()) return dataDir.resolve("img").resolve(name);
            }
        }
        return null;
    }

    /** Builds the ExtNotify answer for one asking app from extnotify.json. */
    private String notifyAnswer(Map<String, String> form) throws IOException {
        String askingId = form.getOrDefault("id", "");
        String country = form.getOrDefault("country", "");
        boolean countryKnown = !country.isEmpty() && !country.equalsIgnoreCase("empty");

        Object data = Json.parse(new String(Files.readAllBytes(dataDir.resolve("extnotify.json")), StandardCharsets.UTF_8));
        List<Object> entries = Json.list(Json.map(data).get("notilist"));
        List<Object> out = new ArrayList<>();
        for (Object o : entries) {
            Map<String, Object> e = Json.map(o);
            String id = Json.str(e.get("id")).trim();
            String url = Json.str(e.get("url")).trim();
            String allow = Json.str(e.get("allow")).trim();
            String deny = Json.str(e.get("deny")).trim();
            if (id.isEmpty() || url.isEmpty()) continue;
            if (id.equalsIgnoreCase(askingId)) continue;            // never advertise an app to itself
            if (!allow.isEmpty() || !deny.isEmpty()) {
                if (!countryKnown) continue;                        // restricted, and the country is unknown
                if (!allow.isEmpty() && !inList(allow, country)) continue;
                if (allow.isEmpty() && inList(deny, country)) continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("url", url);                                   // without ".png": the app appends it
            item.put("id", id);
            out.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("notilistcnt", Integer.toString(out.size()));
        answer.put("notilist", out);
        return Json.write(answer) + "\n";
    }

    private static boolean inList(String pipeList, String code) {
        for (String c : pipeList.split("\\|")) {
            if (c.trim().equalsIgnoreCase(code)) return true;
        }
        return false;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);   // a fixed length: the server sends Content-Length
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- a minimal JSON reader/writer (objects, arrays, strings, numbers, true/false/null) ----

    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != p.s.length()) throw p.error("trailing text");
            return v;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> map(Object o) {
            if (o instanceof Map) return (Map<String, Object>) o;
            throw new IllegalArgumentException("JSON object expected");
        }

        @SuppressWarnings("unchecked")
        static List<Object> list(Object o) {
            if (o instanceof List) return (List<Object>) o;
            throw new IllegalArgumentException("JSON array expected");
        }

        static String str(Object o) {
            return o == null ? "" : o.toString();
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (peek('}')) return m;
                do {
                    ws();
                    String k = string();
                    ws();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (take(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (peek(']')) return l;
                do {
                    l.add(value());
                    ws();
                } while (take(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw error("unexpected character");
            String num = s.substring(start, i);
            return num.matches("-?\\d+") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw error("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private boolean take(char c) {
            return peek(c);
        }

        private void expect(char c) {
            if (!peek(c)) throw error("'" + c + "' expected");
        }

        private IllegalArgumentException error(String what) {
            return new IllegalArgumentException("bad JSON at " + i + ": " + what);
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : map(o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object v : list(o)) {
                    if (!first) b.append(',');
                    first = false;
                    write(v, b);
                }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else {
                quote(o.toString(), b);
            }
        }

        private static void quote(String v, StringBuilder b) {
            b.append('"');
            for (char c : v.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
