// Replacement of the app's backend server (the real one can't be had): a small HTTP server on the JDK's
// com.sun.net.httpserver. This file holds the HTTP plumbing, the routing and the token check; the endpoints are
// registered by AccountApi and the other *Api files of this folder, the data lives in BackendState.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend on 127.0.0.1. The app's base URL is {@link #baseUrl()} ("http://127.0.0.1:PORT/API/"); paths are
 * matched without the "/API" prefix and ignoring case, as the app spells some of them in both cases.
 */
public final class BackendServer {

    /** Request handler of one endpoint. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** Thrown by handlers for a bad request: answered with the status and {"Message": ...}. */
    public static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final BackendState state;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private volatile PrintStream log;

    private BackendServer(HttpServer http, ExecutorService executor, BackendState state) {
        this.http = http;
        this.executor = executor;
        this.state = state;
    }

    /** Starts the server on 127.0.0.1 with an empty state; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        return start(port, new BackendState());
    }

    public static BackendServer start(int port, BackendState state) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        BackendServer server = new BackendServer(http, executor, state);
        AccountApi.register(server);
        PlanApi.register(server);
        TrackersApi.register(server);
        ProgressApi.register(server);
        ChatApi.register(server);
        CallsApi.register(server);
        CommunityApi.register(server);
        MediaApi.register(server);
        SettingsApi.register(server);
        DevicesApi.register(server);
        BackgroundApi.register(server);
        http.createContext("/", server::dispatch);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app joins its relative paths to, e.g. "http://127.0.0.1:8080/API/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/API/";
    }

    public BackendState state() {
        return state;
    }

    /** Prints one line per request (and the SMS the server sends) to this stream; null = quiet. */
    public void setLog(PrintStream log) {
        this.log = log;
    }

    void log(String line) {
        PrintStream out = log;
        if (out != null) out.println(line);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Adds an endpoint. The path is relative to the base URL, without query, with {name} for a path segment
     * (e.g. "info/Lookup/{key}"). With auth, the AuthToken and SessionToken headers must belong to a session, else
     * 401; the handler then finds it in {@link Call#session}.
     */
    public void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method.toUpperCase(Locale.ROOT), segments(path), auth, handler));
    }

    // ------------------------------------------------------------------ dispatch

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String method, String[] segments, boolean auth, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> vars = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private static String[] segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) list.add(s);
        }
        return list.toArray(new String[0]);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String rawPath = exchange.getRequestURI().getRawPath();
        try {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String[] path = segments(rawPath);
            if (path.length > 0 && path[0].equalsIgnoreCase("API")) {
                String[] rest = new String[path.length - 1];
                System.arraycopy(path, 1, rest, 0, rest.length);
                path = rest;
            }
            for (int i = 0; i < path.length; i++) path[i] = decode(path[i], false);
            reply = route(method, path, exchange.getRequestHeaders(), query(exchange.getRequestURI().getRawQuery()), body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.message(500, "An error has occurred.");
        }
        log(method + " " + exchange.getRequestURI() + " -> " + reply.status);
        byte[] out = reply.body == null ? new byte[0] : reply.body;
        if (reply.contentType != null) exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        boolean noBody = out.length == 0 || method.equals("HEAD") || reply.status == 204 || reply.status == 304;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : out.length);
        if (!noBody) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private Reply route(String method, String[] path, Headers headers, Map<String, String> query, byte[] body) {
        // A literal segment beats a {name} segment, so "Trackers/Appointment/Item" wins over "Trackers/Appointment/{date}".
        Route best = null;
        Map<String, String> bestVars = null;
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> vars = route.match(path);
            if (vars == null) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            if (best == null || vars.size() < bestVars.size()) {
                best = route;
                bestVars = vars;
            }
        }
        if (best == null) {
            if (pathKnown) {
                return Reply.message(405, "The requested resource does not support http method '" + method + "'.");
            }
            return Reply.message(404, "No HTTP resource was found that matches the request URI.");
        }
        Call call = new Call(method, String.join("/", path), bestVars, query, headers, body);
        synchronized (state) {
            call.session = state.session(headers.getFirst("AuthToken"), headers.getFirst("SessionToken"));
            if (best.auth && call.session == null) {
                return Reply.message(401, "Authorization has been denied for this request.");
            }
            try {
                Reply reply = best.handler.handle(call);
                return reply == null ? Reply.empty(204) : reply;
            } catch (Refusal r) {
                return Reply.message(r.status, r.getMessage());
            } catch (JsonParseException | IllegalStateException | UnsupportedOperationException
                     | ClassCastException | NumberFormatException e) {
                return Reply.message(400, "The request is invalid.");
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            query.putIfAbsent(key, value);
        }
        return query;
    }

    private static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ request / reply

    /** One request as a handler sees it. */
    public static final class Call {
        public final String method;
        /** The path without the "/API" prefix, segments decoded, e.g. "info/Lookup/Form". */
        public final String path;
        private final Map<String, String> vars;
        private final Map<String, String> query;
        private final Headers headers;
        private final byte[] body;
        /** The caller's session on routes with auth (also set on others when the caller sent valid tokens). */
        public BackendState.Session session;

        Call(String method, String path, Map<String, String> vars, Map<String, String> query, Headers headers,
             byte[] body) {
            this.method = method;
            this.path = path;
            this.vars = vars;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public BackendState.User user() {
            return session == null ? null : session.user;
        }

        /** A {name} segment of the route. */
        public String var(String name) {
            return vars.get(name);
        }

        /** A query parameter (name ignoring case), or null. */
        public String query(String name) {
            return query.get(name);
        }

        public Map<String, String> queryMap() {
            return Collections.unmodifiableMap(query);
        }

        public int queryInt(String name, int defaultValue) {
            String v = query.get(name);
            if (v == null || v.trim().isEmpty()) return defaultValue;
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new Refusal(400, "The value '" + v + "' is not valid for " + name + ".");
            }
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The raw body (e.g. an uploaded file). */
        public byte[] bodyBytes() {
            return body.clone();
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON; an empty body is JSON null. */
        public JsonElement json() {
            String text = bodyText().trim();
            if (text.isEmpty()) return JsonNull.INSTANCE;
            return JsonParser.parseString(text);
        }

        /** The body as a JSON object, else 400. */
        public JsonObject jsonObject() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new Refusal(400, "The request is invalid.");
            return e.getAsJsonObject();
        }
    }

    /** What a handler answers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JsonElement json) {
            return json(200, json);
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        /** A list of JSON objects as a JSON array. */
        public static Reply jsonList(List<? extends JsonElement> list) {
            JsonArray array = new JsonArray();
            for (JsonElement e : list) array.add(e);
            return json(array);
        }

        /** A bare true / false (the app reads it with Boolean.parseBoolean or as a JSON boolean). */
        public static Reply bool(boolean value) {
            return json(new JsonPrimitive(value));
        }

        /** A bare number. */
        public static Reply number(long value) {
            return json(new JsonPrimitive(value));
        }

        /** Plain text, unquoted. */
        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** An error (or notice) the way the app reads it: {"Message": "..."}. */
        public static Reply message(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("Message", message);
            return json(status, o);
        }

        public static Reply empty(int status) {
            return new Reply(status, null, new byte[0]);
        }
    }

    // ------------------------------------------------------------------ main

    /** Starts the server with the demo data: {@code java backend.BackendServer [port]} (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendState state = new BackendState();
        state.seedDemo();
        BackendServer server = start(port, state);
        server.setLog(System.out);
        System.out.println("Backend server: " + server.baseUrl());
        System.out.println("Demo tenant " + BackendState.DEMO_TENANT_ID + ": user " + BackendState.DEMO_USER + " / "
                + BackendState.DEMO_PASSWORD + "; SMS tenant " + BackendState.DEMO_SMS_TENANT_ID + ": phone "
                + BackendState.DEMO_SMS_PHONE);
        Thread.currentThread().join();
    }
}
