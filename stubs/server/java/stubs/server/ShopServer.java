/*
 * Stand-in for the app's real server, written for this project: the HTTP side.
 * ShopServer listens on 127.0.0.1 with the JDK's HttpServer and serves
 *   /api/...                   the REST endpoints (Api), JSON envelopes, UTF-8;
 *   /files/app.apk             the update package named by /api/app-version (Content-Length, Range);
 *   /files/img/<name>          a placeholder PNG for the catalogue's image URLs;
 *   PUT/GET /<bucket>/<key>    Aliyun OSS PutObject / GetObject in path style (no signature check).
 * It prints each request line and every SMS code it makes. start(...) returns a running server
 * that tests can use in-process; stop() ends it and its threads.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ShopServer {

    public static final String DEFAULT_CATALOG = "stubs/server/data/catalog.json";
    private static final int MAX_BODY = 20 * 1024 * 1024;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final byte[] apk;
    private final CountDownLatch stopped = new CountDownLatch(1);

    private ShopServer(Store store, int port) throws IOException {
        this.store = store;
        this.api = new Api(store);
        this.apk = makeApk();
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        this.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the catalogue file at catalogPath. */
    public static ShopServer start(int port, String catalogPath) throws IOException {
        Store store = Store.load(Path.of(catalogPath == null ? DEFAULT_CATALOG : catalogPath));
        ShopServer server = new ShopServer(store, port);
        server.http.start();
        return server;
    }

    /** Same as start(port, DEFAULT_CATALOG): the catalogue relative to the working directory. */
    public static ShopServer start(int port) throws IOException {
        return start(port, DEFAULT_CATALOG);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port — the base URL to give the app (its paths are absolute /api/...). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The SMS code last sent to this mobile (used or not), or null if none was sent. */
    public String lastSmsCode(String mobile) {
        return api.lastSmsCode(mobile);
    }

    /** The app logs received so far, oldest first: the form as it arrived plus the server's fields. */
    public List<Map<String, String>> appLogs() {
        return api.appLogs();
    }

    /** How many downloads of app_id were reported (the catalogue's count plus each PUT /api/app-download-times). */
    public int downloadTimes(String appId) {
        synchronized (store) {
            return store.downloadTimes.get(appId);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        stopped.countDown();
    }

    /** Arguments: [port, default 8080] [catalogue path, default stubs/server/data/catalog.json]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = start(port, args.length > 1 ? args[1] : DEFAULT_CATALOG);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Shop stand-in server listening on " + server.baseUrl() + " (" + server.api.routeCount() + " endpoints)");
        server.stopped.await();
    }

    // ------------------------------------------------------------------ dispatch

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String rawPath = ex.getRequestURI().getRawPath();
            String path = ex.getRequestURI().getPath();
            System.out.println(method + " " + ex.getRequestURI());
            byte[] body = readBody(ex);
            if (body == null) {
                sendJson(ex, 413, Api.envelope(413, "请求内容过大", null));
            } else if (path.startsWith("/api/")) {
                serveApi(ex, method, path, body);
            } else if (path.equals("/files/app.apk") && (method.equals("GET") || method.equals("HEAD"))) {
                serveApk(ex, method);
            } else if (path.startsWith("/files/img/") && (method.equals("GET") || method.equals("HEAD"))) {
                sendBytes(ex, 200, "image/png", PNG, method.equals("HEAD"));
            } else if (rawPath.indexOf('/', 1) > 1 && rawPath.indexOf('/', 1) < rawPath.length() - 1) {
                serveOss(ex, method, path, body);
            } else {
                sendJson(ex, 404, Api.envelope(404, "接口不存在", null));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, Api.envelope(500, "服务器内部错误", null));
        } finally {
            ex.close();
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (out.size() + n > MAX_BODY) return null;
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private void serveApi(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Api.Req r = new Api.Req();
        r.method = method;
        r.path = path;
        r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (!text.isBlank() && (type.contains("json") || text.trim().startsWith("{"))) {
            try {
                JsonElement json = JsonParser.parseString(text);
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException bad) {
                sendJson(ex, 200, Api.envelope(422, "请求内容不是有效的JSON", null));
                return;
            }
        } else {
            parseForm(text, r.params);
        }
        Api.Result result = api.handle(r);
        sendJson(ex, result.httpStatus(), result.body());
    }

    private static void parseForm(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                into.put(key, value);
            }
        }
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        String json = GSON.toJson(body).replace("{base}", baseOf(ex));
        sendBytes(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), false);
    }

    /** The server as the client reached it (Host header), so URLs work from an emulator too. */
    private String baseOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host.trim());
    }

    private static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ update package

    /** A small zip made at start, standing in for the APK named by /api/app-version. */
    private static byte[] makeApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("Placeholder update package served by the stand-in shop server.\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/filler.bin"));
            byte[] filler = new byte[96 * 1024];
            new Random(20240305L).nextBytes(filler);
            zip.write(filler);
        }
        return bytes.toByteArray();
    }

    /**
     * Serves the package; honours "Range: bytes=a-b" with 206. The app's resume request sends
     * bytes=<downloaded>-<total>, with total 0 when it never learned the size, so an end of 0 (or
     * one before the start) means "to the end".
     */
    private void serveApk(HttpExchange ex, String method) throws IOException {
        Headers out = ex.getResponseHeaders();
        out.set("Accept-Ranges", "bytes");
        out.set("Content-Disposition", "attachment; filename=\"app.apk\"");
        String range = ex.getRequestHeaders().getFirst("Range");
        String type = "application/vnd.android.package-archive";
        if (range == null || !range.trim().toLowerCase().startsWith("bytes=") || range.contains(",")) {
            sendBytes(ex, 200, type, apk, method.equals("HEAD"));
            return;
        }
        String spec = range.trim().substring(6).trim();
        int dash = spec.indexOf('-');
        long start, end = apk.length - 1;
        try {
            if (dash == 0) {
                start = Math.max(0, apk.length - Long.parseLong(spec.substring(1).trim()));
            } else {
                start = Long.parseLong(spec.substring(0, dash < 0 ? spec.length() : dash).trim());
                String last = dash < 0 ? "" : spec.substring(dash + 1).trim();
                if (!last.isEmpty()) {
                    long e = Long.parseLong(last);
                    if (e != 0 && e >= start) end = Math.min(e, apk.length - 1);
                }
            }
        } catch (NumberFormatException bad) {
            sendBytes(ex, 200, type, apk, method.equals("HEAD"));
            return;
        }
        if (start >= apk.length) {
            out.set("Content-Range", "bytes */" + apk.length);
            sendBytes(ex, 416, "text/plain", new byte[0], method.equals("HEAD"));
            return;
        }
        out.set("Content-Range", "bytes " + start + "-" + end + "/" + apk.length);
        byte[] part = java.util.Arrays.copyOfRange(apk, (int) start, (int) end + 1);
        sendBytes(ex, 206, type, part, method.equals("HEAD"));
    }

    // ------------------------------------------------------------------ object storage (OSS)

    private void serveOss(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        String key = path.substring(1);   // "<bucket>/<object key>"
        Headers out = ex.getResponseHeaders();
        out.set("x-oss-request-id", Api.md5(System.nanoTime() + key).substring(0, 24).toUpperCase());
        out.set("Server", "AliyunOSS");
        // Only PUT, GET and HEAD are handled here, so DELETE falls to the 405 branch. OSS
        // DeleteObject would remove the object and answer 204.
        switch (method) {
            case "PUT" -> {
                Store.Blob blob = new Store.Blob();
                blob.bytes = body;
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                blob.contentType = type == null || type.isBlank() ? "application/octet-stream" : type;
                blob.etag = Api.md5(body).toUpperCase();
                // The object is stored under whatever bucket name the path gives, even one never
                // created, and a Content-MD5 request header is not checked against the body. OSS
                // answers NoSuchBucket for a missing bucket and rejects an upload whose
                // Content-MD5 does not match.
                synchronized (store) {
                    store.objects.put(key, blob);
                }
                out.set("ETag", "\"" + blob.etag + "\"");
                out.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
                out.set("Content-MD5", Base64.getEncoder().encodeToString(java.util.HexFormat.of().parseHex(blob.etag)));
                ex.sendResponseHeaders(200, -1);
            }
            case "GET", "HEAD" -> {
                Store.Blob blob;
                synchronized (store) {
                    blob = store.objects.get(key);
                }
                if (blob == null) {
                    // This error body has no RequestId or HostId elements, which OSS includes. A
                    // missing bucket is also reported here as NoSuchKey, where OSS reports
                    // NoSuchBucket.
                    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                            + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>";
                    sendBytes(ex, 404, "application/xml", xml.getBytes(StandardCharsets.UTF_8), method.equals("HEAD"));
                    return;
                }
                out.set("ETag", "\"" + blob.etag + "\"");
                out.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(blob.bytes)));
                // A Range header is ignored, so the whole object comes back with 200, and no
                // Last-Modified header is set. OSS GetObject answers a valid range with 206 and
                // only the requested bytes, and sends Last-Modified.
                sendBytes(ex, 200, blob.contentType, blob.bytes, method.equals("HEAD"));
            }
            default -> sendBytes(ex, 405, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>"
                    + "<Code>MethodNotAllowed</Code><Message>The specified method is not allowed.</Message></Error>")
                    .getBytes(StandardCharsets.UTF_8), false);
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it in x-oss-hash-crc64ecma (reflected, all bits set in and out). */
    static long crc64(byte[] bytes) {
        long crc = ~0L;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }
}
