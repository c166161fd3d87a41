// Stand-in for the app's backends, sign-in service and ad server (not the real services): one small local HTTP server.
package com.evtetec.datg.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves config, messages, geolocation, distributors, the anonymous profile bind and history, layouts
 * and module resources, play manifests, playlists, session pings, ads, the sign-in service and a sink
 * for analytics and telemetry posts, all computed from the request and the data in standin/data.json.
 * Start it with {@link #start(int)} or {@link #startFor(String)}; the public methods are the controls.
 */
public final class StandInServer {

    static final String DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss Z";

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    final JSONObject data;
    private final StandInCatalog catalog;
    private final StandInSignIn signIn;
    private final StandInProfiles profiles = new StandInProfiles(this);
    final StandInStreams streams = new StandInStreams(this);
    private final byte[] jwtSecret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);

    private volatile String latestVersion;
    private volatile String requiredVersion;
    private volatile boolean geoAllowed = true;
    private volatile long clockAhead;
    private final List<Posted> posts = Collections.synchronizedList(new ArrayList<Posted>());
    /** swid -> (video id -> {progress, isCompleted}) */
    private final Map<String, Map<String, JSONObject>> history = new ConcurrentHashMap<>();

    /** A request kept by the sink. */
    public static final class Posted {
        public final String method;
        public final String path;
        public final String body;

        Posted(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private StandInServer(int port) throws IOException, JSONException {
        data = loadData();
        JSONObject version = data.getJSONObject("brand").getJSONObject("version");
        latestVersion = version.getString("latest");
        requiredVersion = version.getString("required");
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            throw new IllegalStateException("Stand-in server: port " + port + " on 127.0.0.1 is already in use", e);
        }
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        catalog = new StandInCatalog(this);
        signIn = new StandInSignIn(this);
        executor = Executors.newFixedThreadPool(6);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port; fails with a message naming the port when it is taken. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Stand-in server: can't listen on port " + port + ": " + e.getMessage(), e);
        }
    }

    /** Starts the server on the port named by the app's config URL setting (R.string.prod_config_url). */
    public static StandInServer startFor(String configUrlSetting) {
        int port = URI.create(configUrlSetting.replace("%", "_")).getPort();
        if (port <= 0) {
            throw new IllegalArgumentException("Stand-in server: no port in " + configUrlSetting);
        }
        return start(port);
    }

    /** Runs the server until killed: {@code StandInServer [port]} (8347 by default). */
    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8347);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return base;
    }

    /** Approves a registration code for a distributor, as a person would on a second screen. */
    public void approve(String code, String mvpdId) {
        signIn.approve(code, mvpdId);
    }

    /** Lifetime of the sign-in tokens approved from now on. */
    public void setTokenLifetime(long millis) {
        signIn.tokenLifetime = millis;
    }

    /** The application versions the config announces. */
    public void setVersions(String latest, String required) {
        latestVersion = latest;
        requiredVersion = required;
    }

    /** The still-watching interval (ms) that the config announces. */
    public void setContinuePromptInterval(int millis) throws JSONException {
        data.getJSONObject("features").getJSONObject("init").put("continuePromptInterval", millis);
    }

    /** Whether geolocation allows the user. */
    public void setGeoAllowed(boolean allowed) {
        geoAllowed = allowed;
    }

    boolean geoAllowed() {
        return geoAllowed;
    }

    /** Moves the server's clock on (the programme on air, schedules asked without a start time). */
    public void advanceClock(long millis) {
        clockAhead += millis;
    }

    long now() {
        return System.currentTimeMillis() + clockAhead;
    }

    /** Every request the sink kept (analytics, telemetry, Omniture config, feedback), oldest first. */
    public List<Posted> received() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    /** The kept requests whose path starts with /sink/ + kind (e.g. "telemetry", "omniture"). */
    public List<Posted> received(String kind) {
        List<Posted> list = new ArrayList<>();
        for (Posted posted : received()) {
            if (posted.path.startsWith("/sink/" + kind)) {
                list.add(posted);
            }
        }
        return list;
    }

    /** The session pings received, as "sid pt" strings. */
    public List<String> pings() {
        return catalog.pings();
    }

    /** The media of the play manifests served, one a player started. */
    public List<String> playManifests() {
        return catalog.playManifests();
    }

    String base() {
        return base;
    }

    /** Whether a play request's token is a media token this server issued and that has not expired. */
    boolean signInAccepts(String token) {
        return signIn.mediaTokenUser(token) != null;
    }

    String signInUser(String token) {
        return signIn.mediaTokenUser(token);
    }

    /** Replaces {base} in every string of a copy of the value. */
    Object withBase(Object value) {
        if (value instanceof String) {
            return ((String) value).replace("{base}", base);
        } else if (value instanceof JSONObject) {
            JSONObject in = (JSONObject) value;
            JSONObject out = new JSONObject();
            for (Iterator<String> keys = in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(out, key, withBase(in.opt(key)));
            }
            return out;
        } else if (value instanceof JSONArray) {
            JSONArray in = (JSONArray) value;
            JSONArray out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                out.put(withBase(in.opt(i)));
            }
            return out;
        }
        return value;
    }

    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(json, (String) keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    static String formatDate(Date date, String offset) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT" + offset));
        return format.format(date);
    }

    private static JSONObject loadData() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json")) {
            if (in == null) {
                throw new IOException("standin/data.json is not on the classpath");
            }
            return new JSONObject(new JSONTokener(new String(readAll(in), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("standin/data.json: " + e.getMessage(), e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- HTTP plumbing ----

    /** One request: method, path, decoded query and body parameters, headers, raw body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final String body;
        final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.US);
            path = exchange.getRequestURI().getRawPath();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String trimmed = body.trim();
            if (trimmed.startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(trimmed);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, json.optString(key));
                    }
                } catch (JSONException ignored) {
                    // not JSON after all: the raw body stays readable
                }
            } else if (trimmed.contains("=")) {
                parseForm(trimmed, params);
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String cookie(String name) {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String header : cookies) {
                    for (String part : header.split(";")) {
                        String[] pair = part.trim().split("=", 2);
                        if (pair.length == 2 && pair[0].equalsIgnoreCase(name)) {
                            return pair[1];
                        }
                    }
                }
            }
            return null;
        }

        /** The path segment at index (0 is the first after the leading slash), decoded. */
        String segment(int index) {
            String[] parts = path.substring(1).split("/");
            return index < parts.length ? decode(parts[index]) : null;
        }

        private static void parseForm(String form, Map<String, String> into) {
            if (form == null) {
                return;
            }
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** An answer: status, content type, body and extra headers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object json) {
            return new Reply(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object json) {
            return json(200, json);
        }

        static Reply text(String contentType, String text) {
            return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String message) {
            return json(status, obj("message", message, "details", message));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(new Request(exchange));
        } catch (Exception e) {
            reply = Reply.error(500, "Stand-in server error: " + e);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = reply.status == 204 || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(Request request) throws Exception {
        String first = request.segment(0);
        if (first == null) {
            return Reply.error(404, "Not found");
        }
        switch (first) {
            case "config":
                return config(request);
            case "messages":
                return messages(request);
            case "geolocation":
                return geolocation(request);
            case "distributors":
                return distributors(request);
            case "personalization":
                return personalization(request);
            case "sink":
                return sink(request);
            case "player":
                return streams.assetInfo(request);
            case "streams":
                return streams.concurrency(request);
            case "reggie":
            case "api":
                return signIn.handle(request);
            default:
                return catalog.handle(request);
        }
    }

    // ---- config, messages, geolocation, distributors ----

    private Reply config(Request request) throws JSONException {
        JSONObject brand = data.getJSONObject("brand");
        JSONObject application = (JSONObject) withBase(brand.getJSONObject("application"));
        put(application, "version", obj("latest", latestVersion, "required", requiredVersion));
        JSONObject webServices = new JSONObject();
        JSONObject services = data.getJSONObject("webservices");
        for (Iterator<String> names = services.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject service = services.getJSONObject(name);
            put(webServices, name, obj(
                    "header", obj("Accept", "application/json", "Content-Type", service.getString("type")),
                    "url", obj("value", withBase(service.getString("url")), "method", service.getString("method"))));
        }
        JSONObject body = obj(brand.getString("id"), obj("application", application, "features", withBase(data.getJSONObject("features"))),
                "webservices", webServices);
        // a returning client keeps its SWID, a new one gets a fresh one
        String swid = request.cookie("SWID");
        if (swid == null) {
            swid = UUID.randomUUID().toString();
        }
        return Reply.json(body).header("Set-Cookie", "SWID=" + swid + "; path=/");
    }

    private Reply messages(Request request) throws JSONException {
        String locale = request.segment(1).replace(".json", "").toLowerCase(Locale.US);
        JSONObject all = data.getJSONObject("messages");
        JSONObject messages = all.optJSONObject(locale);
        return messages == null ? Reply.error(404, "No messages for locale " + locale) : Reply.json(withBase(messages));
    }

    private Reply geolocation(Request request) throws JSONException {
        JSONObject geo = data.getJSONObject("geo");
        String zone = geo.getString("zone");
        // the zip code of the device's location when the caller sent one
        String zipcode = request.param("zipcode") == null ? geo.getString("zipcode") : request.param("zipcode");
        Date now = new Date();
        JSONObject user = obj("allowed", geoAllowed,
                "bandwidth", geo.getString("bandwidth"),
                "city", geo.getString("city"),
                "state", geo.getString("state"),
                "country", geo.getString("country"),
                "zipcode", zipcode,
                "ip", request.exchange.getRemoteAddress().getAddress().getHostAddress(),
                "isp", geo.getString("isp"),
                "proxy", "none",
                "useragent", request.header("User-Agent"),
                "time", formatDate(now, zone));
        String swid = request.cookie("SWID");
        if (swid != null) {
            put(user, "id", swid);
        }
        if (!geoAllowed) {
            put(user, "error", obj("code", "403", "message", "Content is not available in " + geo.getString("country") + " " + zipcode));
        }
        JSONArray affiliates = new JSONArray();
        JSONArray source = data.getJSONArray("affiliates");
        for (int i = 0; i < source.length(); i++) {
            JSONObject affiliate = (JSONObject) withBase(source.getJSONObject(i));
            put(affiliate, "logo", base + "/image/" + affiliate.getString("id") + ".png");
            put(affiliate, "ads", base + "/ads");
            affiliates.put(affiliate);
        }
        return Reply.json(obj("user", user, "server", obj("time", formatDate(now, "+0000")),
                "affiliates", obj("affiliate", affiliates)));
    }

    private Reply distributors(Request request) throws JSONException {
        String wanted = "-1".equals(request.param("affiliate")) ? null : request.param("affiliate");
        JSONArray list = new JSONArray();
        JSONArray source = data.getJSONArray("distributors");
        for (int i = 0; i < source.length(); i++) {
            JSONObject distributor = source.getJSONObject(i);
            JSONArray availabilities = new JSONArray();
            JSONArray affiliates = distributor.getJSONArray("affiliates");
            for (int j = 0; j < affiliates.length(); j++) {
                String affiliate = affiliates.getString(j);
                if (wanted == null || ("," + wanted + ",").contains("," + affiliate + ",")) {
                    availabilities.put(obj("affiliate", affiliate, "available", true));
                }
            }
            String id = distributor.getString("id");
            list.put(obj("id", id, "name", distributor.getString("name"),
                    "images", new JSONArray().put(obj("type", "logo", "format", "png", "width", 200, "height", 80,
                            "value", base + "/image/" + id + ".png")),
                    "availabilities", availabilities));
        }
        return Reply.json(obj("distributor", list));
    }

    // ---- anonymous profile and history ----

    private Reply personalization(Request request) throws Exception {
        // /personalization/{brand}/anonymous/{swid}/bind, /personalization/{brand}/history/{swid}[/{video}]
        String kind = request.segment(2);
        String swid = request.segment(3);
        if (swid == null || !swid.matches("[0-9a-fA-F-]{36}")) {
            return Reply.error(400, "Invalid SWID " + swid);
        }
        if ("anonymous".equals(kind) && "POST".equals(request.method)) {
            String profileId = "P-" + swid.substring(0, 8);
            return Reply.json(obj("jwt", jwtFor(swid, profileId), "profileId", profileId));
        }
        if (!"history".equals(kind)) {
            return profiles.handle(request, kind, swid);
        }
        String auth = request.header("Authorization");
        if (auth == null || !auth.startsWith("JWT ") || !auth.substring(4).equals(jwtFor(swid, "P-" + swid.substring(0, 8)))) {
            return Reply.error(403, "Profile token missing or not issued for this SWID");
        }
        Map<String, JSONObject> videos = history.computeIfAbsent(swid, key -> new ConcurrentHashMap<>());
        String video = request.segment(4);
        switch (request.method) {
            case "POST":
                videos.put(video, obj("id", video, "progress", (int) Double.parseDouble(request.params.getOrDefault("progress", "0")),
                        "isCompleted", Boolean.parseBoolean(request.params.get("isCompleted")), "type", request.params.get("type")));
                return Reply.json(obj("success", true));
            case "DELETE":
                if (video == null) {
                    videos.clear();
                } else {
                    videos.remove(video);
                }
                return Reply.json(obj("success", true));
            default:
                JSONArray list = new JSONArray();
                for (JSONObject entry : videos.values()) {
                    if (video == null || video.equals(entry.getString("id"))) {
                        list.put(entry);
                    }
                }
                return Reply.json(obj("profileId", "P-" + swid.substring(0, 8), "videos", list));
        }
    }

    String jwtFor(String swid, String profileId) throws Exception {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String head = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(obj("sub", profileId, "swid", swid).toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
        return head + "." + payload + "." + encoder.encodeToString(mac.doFinal((head + "." + payload).getBytes(StandardCharsets.UTF_8)));
    }

    // ---- sink ----

    private Reply sink(Request request) throws JSONException {
        posts.add(new Posted(request.method, request.exchange.getRequestURI().toString(), request.body));
        if ("omniture".equals(request.segment(1))) {
            // the analytics online config: where the analytics hits would go (back to this sink)
            return Reply.json(obj("analytics", obj("server", base.replace("http://", "") + "/sink/analytics",
                    "rsids", "standin", "ssl", false, "offlineEnabled", false)));
        }
        return Reply.json(obj("received", posts.size()));
    }
}
