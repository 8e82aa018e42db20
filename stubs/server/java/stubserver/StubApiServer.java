package stubserver;

/*
 * Stand-in for the app's own API server (not publicly available): answers the calls of
 * com.js.uangcash.net.APIService from the data in stubs/server/data/api.json, and serves the
 * placeholder images, web pages and APK files that data links to. Listens on 127.0.0.1 only.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubApiServer {

    public static final int DEFAULT_PORT = 18089;
    public static final Path DEFAULT_DATA = Paths.get("stubs/server/data/api.json");
    /** Host and port the links in the data file are written with. */
    private static final String DATA_HOST = "127.0.0.1:" + DEFAULT_PORT;

    /** One received request. Header names are matched without regard to case. */
    public static class Request {
        public final String method;
        /** Path with its query string, e.g. /home?tag=&page_size=10&page=1 */
        public final String path;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    private final int port;
    private final JsonObject data;
    private final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<>());
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> images = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    public StubApiServer(int port) throws IOException {
        this(port, DEFAULT_DATA);
    }

    /** Port 0 picks a free port; port() tells which once started. */
    public StubApiServer(int port, Path dataFile) throws IOException {
        this.port = port;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public void start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:18089/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The loaded data; changes are seen by the next request. Lock on it when changing it while the app runs. */
    public JsonObject data() {
        return data;
    }

    /** Bodies of the device info uploads received, in order. */
    public List<JsonObject> uploads() {
        return uploads;
    }

    /** Every request received, in order. */
    public List<Request> requests() {
        return requests;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
            requests.add(new Request(ex.getRequestMethod(), path + (query == null ? "" : "?" + query), headers));
            Map<String, String> params = parseForm(query);
            String method = ex.getRequestMethod();

            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk(path.substring(10, path.length() - 4)));
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><title>" + name
                        + "</title></head><body><h1>" + name + "</h1><p>Page " + name
                        + " of the stand-in server.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/app/config") && method.equals("GET")) {
                json(ex, 200, get("config"));
            } else if (path.equals("/notices") && method.equals("GET")) {
                json(ex, 200, get("notices"));
            } else if ((path.equals("/home") || path.equals("/products")) && method.equals("GET")
                    && headers.containsKey("Authorization") && authorizedUser(headers.get("Authorization")) == null) {
                // A token the server does not know (expired, or from another server) is refused.
                json(ex, 401, JsonParser.parseString("{\"detail\":\"Invalid token.\"}"));
            } else if (path.equals("/home") && method.equals("GET")) {
                json(ex, 200, home(params, headers.get("version-name")));
            } else if (path.equals("/products") && method.equals("GET")) {
                json(ex, 200, products(params));
            } else if (path.equals("/user/facebook_login") && method.equals("POST")) {
                json(ex, 200, login(parseForm(new String(body(ex), StandardCharsets.UTF_8)).get("code")));
            } else if (path.equals("/device/info") && method.equals("POST")) {
                uploads.add(JsonParser.parseString(new String(body(ex), StandardCharsets.UTF_8)).getAsJsonObject());
                json(ex, 200, JsonParser.parseString("{\"ok\":true}"));
            } else if ((path.equals("/user/tracks") || path.matches("/user/\\d+")) && method.equals("GET")) {
                JsonObject user = authorizedUser(headers.get("Authorization"));
                if (user == null) {
                    json(ex, 401, JsonParser.parseString("{\"detail\":\"Authentication credentials were not provided.\"}"));
                } else if (path.equals("/user/tracks")) {
                    JsonArray tracks = user.getAsJsonArray("tracks");
                    JsonObject answer = new JsonObject();
                    answer.addProperty("count", tracks.size());
                    answer.add("data", tracks);
                    json(ex, 200, answer);
                } else {
                    json(ex, 200, userData(user));
                }
            } else {
                json(ex, 404, JsonParser.parseString("{\"detail\":\"Not found.\"}"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, JsonParser.parseString("{\"detail\":\"" + e.getClass().getSimpleName() + "\"}"));
        } finally {
            ex.close();
        }
    }

    private JsonElement get(String key) {
        synchronized (data) {
            return data.get(key).deepCopy();
        }
    }

    private JsonObject home(Map<String, String> params, String versionName) {
        JsonArray all = filter(params.get("tag"));
        JsonObject home = new JsonObject();
        home.addProperty("currency_unit", get("currency_unit").getAsString());
        home.addProperty("size", all.size());
        home.add("banners", wrap(get("banners")));
        home.add("tags", wrap(get("tags")));
        home.add("products", page(all, params));
        home.add("feature", get("feature"));
        JsonObject versions = get("versions").getAsJsonObject();
        JsonObject version = versions.getAsJsonObject("latest");
        boolean known = versionName != null && !versionName.trim().isEmpty();
        version.addProperty("need_update", known && compareVersions(versionName, version.get("name").getAsString()) < 0);
        version.addProperty("must_update", known && compareVersions(versionName, versions.get("oldest_allowed").getAsString()) < 0);
        home.add("version", version);
        return home;
    }

    private JsonObject products(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        answer.add("tags", wrap(get("tags")));
        answer.add("products", page(filter(params.get("tag_id")), params));
        return answer;
    }

    /** Every product when tag is empty or "all", else those whose tags hold that id. */
    private JsonArray filter(String tag) {
        JsonArray products = get("products").getAsJsonArray();
        if (tag == null || tag.isEmpty() || tag.equals("all")) return products;
        JsonArray result = new JsonArray();
        for (JsonElement product : products) {
            JsonArray tags = product.getAsJsonObject().getAsJsonArray("tags");
            for (JsonElement t : tags) {
                if (t.getAsString().equals(tag)) {
                    result.add(product);
                    break;
                }
            }
        }
        return result;
    }

    /** {data: the page's products, size: count of all}; page counts from 1. */
    private JsonObject page(JsonArray all, Map<String, String> params) {
        int pageSize = intParam(params, "page_size", 10);
        if (pageSize <= 0) pageSize = 10;
        int page = Math.max(1, intParam(params, "page", 1));
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            slice.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("data", slice);
        result.addProperty("size", all.size());
        return result;
    }

    private JsonObject login(String code) {
        synchronized (data) {
            JsonArray users = data.getAsJsonArray("users");
            int maxUid = 1000;
            for (JsonElement e : users) {
                JsonObject user = e.getAsJsonObject();
                if (code != null && user.has("code") && user.get("code").getAsString().equals(code)) return userData(user);
                maxUid = Math.max(maxUid, user.get("uid").getAsInt());
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", maxUid + 1);
            user.addProperty("display_name", "User " + (maxUid + 1));
            user.addProperty("code", code == null ? "" : code);
            user.addProperty("token", UUID.randomUUID().toString());
            user.addProperty("about_link", "http://" + DATA_HOST + "/page/about");
            user.add("tracks", new JsonArray());
            users.add(user);
            return userData(user);
        }
    }

    /** The user named by an "Authorization: Token <token>" header, or null. */
    private JsonObject authorizedUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Token ")) return null;
        String token = authorization.substring(6).trim();
        synchronized (data) {
            for (JsonElement e : data.getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("token").getAsString().equals(token)) return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** The user as UserData JSON: without the login code and the tracks. */
    private static JsonObject userData(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("code");
        copy.remove("tracks");
        return copy;
    }

    private static JsonObject wrap(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    /** Numeric compare of dotted versions; missing or non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(number(x, i), number(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Request body, unzipped when sent with Content-Encoding: gzip. */
    private static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return in.readAllBytes();
    }

    /** A solid PNG whose colour comes from the name; banners and the splash ad get their shape. */
    private byte[] image(String name) throws IOException {
        synchronized (images) {
            byte[] png = images.get(name);
            if (png != null) return png;
            int w = 96, h = 96;
            if (name.startsWith("banner")) { w = 360; h = 150; }
            else if (name.startsWith("splash")) { w = 360; h = 640; }
            else if (name.startsWith("ad_card") || name.startsWith("pop_ad")) { w = 240; h = 120; }
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(name.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
            return png;
        }
    }

    /** A small zip (the APK container format) of a few KB, its content seeded by the name. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/" + name + ".bin"));
            byte[] bytes = new byte[4096];
            new Random(name.hashCode()).nextBytes(bytes);
            zip.write(bytes);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        String text = gson.toJson(body);
        if (port() != DEFAULT_PORT) text = text.replace(DATA_HOST, "127.0.0.1:" + port());
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
