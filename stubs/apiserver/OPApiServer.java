package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own API service, which can't be had here: an HTTP server on 127.0.0.1
 * that keeps users, accounts, tokens and topics in memory, loaded at start from stubs/seed.json
 * (or the file the system property eldatia.seed names) and the seed-*.json beside it, and answers each endpoint the app calls
 * with what it computes from that store and the request. {@link #start()} binds a free port and
 * points the app's endpoint setting (system property eldatia.api.endpoint) at it.
 */
public class OPApiServer {
    static final long TOKEN_LIFETIME_MS = 2 * 60 * 60 * 1000L;

    private static OPApiServer running;

    final JsonObject store;
    final Map<String, String> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    /** The provider each user last signed in with ("userpass", "weibo", "wechat"). */
    final Map<String, String> signedInWith = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    String base;

    OPApiServer(JsonObject store) {
        this.store = store;
    }

    /** Starts the server once per process, with a fresh store from the seed file. */
    public static synchronized OPApiServer start() throws IOException {
        if (running == null) {
            File seed = new File(System.getProperty("eldatia.seed", "stubs/seed.json"));
            running = new OPApiServer(read(seed));
            // each part of the app may add its own tables in seed-<part>.json beside it
            File[] parts = seed.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.startsWith("seed-"));
            for (File part : parts) {
                for (Map.Entry<String, JsonElement> table : read(part).entrySet()) {
                    for (Map.Entry<String, JsonElement> row : table.getValue().getAsJsonObject().entrySet()) {
                        running.table(table.getKey()).add(row.getKey(), row.getValue());
                    }
                }
            }
            running.listen();
        }
        System.setProperty("eldatia.api.endpoint", running.base);
        return running;
    }

    private static JsonObject read(File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new JsonParser().parse(json).getAsJsonObject();
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] splash = Files.readAllBytes(new File(new File(System.getProperty("eldatia.seed",
                "stubs/seed.json")).getParentFile(), "splash.png").toPath());
        files.put("splash.png", splash);
    }

    /** The store, for a test to look at or to change the seeded state. */
    public JsonObject store() {
        return store;
    }

    /** Makes an access token expire now, as the clock would. */
    public synchronized void expire(String accessToken) {
        accessTokens.remove(accessToken);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Response response;
        try {
            synchronized (this) {
                response = OPApiRoutes.route(this, request);
            }
        } catch (RuntimeException e) {
            response = Response.error(500, 500, String.valueOf(e));
        }
        exchange.getResponseHeaders().add("Content-Type", response.type);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }

    // ---------------------------------------------------------------- store helpers

    JsonObject table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonObject());
        }
        return store.getAsJsonObject(name);
    }

    JsonObject user(String id) {
        return table("users").has(id) ? table("users").getAsJsonObject(id) : null;
    }

    String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Issues fresh access and refresh tokens for a user and returns the account JSON. */
    JsonObject signIn(String userId, String provider) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        JsonObject account = account(userId);
        account.addProperty("access_token", access);
        account.addProperty("token_type", "Bearer");
        account.addProperty("expires_on", System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        account.addProperty("refresh_token", refresh);
        if (provider != null) {
            account.addProperty("provider", provider);
            signedInWith.put(userId, provider);
        }
        return account;
    }

    /** The user's public fields with the platform accounts bound to it. */
    JsonObject account(String userId) {
        JsonObject account = publicUser(userId);
        account.addProperty("token", "rong:" + userId);
        JsonObject sns = new JsonObject();
        JsonObject bound = user(userId).has("sns") ? user(userId).getAsJsonObject("sns") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : bound.entrySet()) {
            sns.add(entry.getKey(), entry.getValue());
        }
        account.add("sns", sns);
        return account;
    }

    /** A user as other users see it: no password, mobile or platform accounts. */
    JsonObject publicUser(String userId) {
        JsonObject user = user(userId);
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : user.entrySet()) {
            if (!entry.getKey().equals("password") && !entry.getKey().equals("mobile")
                    && !entry.getKey().equals("sns")) {
                copy.add(entry.getKey(), entry.getValue());
            }
        }
        copy.addProperty("id", userId);
        return copy;
    }

    /** Saves an uploaded file and returns the address it is served at. */
    String saveFile(byte[] content) {
        String name = UUID.randomUUID() + ".img";
        files.put(name, content);
        return base + "/files/" + name;
    }

    // ---------------------------------------------------------------- request and response

    /** One HTTP request: method, path, query, body and the signed-in user, if any. */
    static class Request {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String contentType;
        final String bearer;
        Matcher match;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            body = buffer.toByteArray();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        }

        boolean is(String method, String pattern) {
            if (!this.method.equals(method)) {
                return false;
            }
            Matcher m = Pattern.compile(pattern.replaceAll("\\{\\w+\\}", "([^/]+)")).matcher(path);
            if (m.matches()) {
                match = m;
            }
            return m.matches();
        }

        String arg(int i) {
            return match.group(i);
        }

        JsonObject json() {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String text() {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The bytes of a multipart part, e.g. the image of an upload. */
        byte[] part(String name) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String section : all.split(Pattern.quote(boundary))) {
                int headerEnd = section.indexOf("\r\n\r\n");
                if (headerEnd > 0 && section.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                    String content = section.substring(headerEnd + 4, section.length() - 2);
                    return content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            return null;
        }
    }

    /** A response: status, content type and bytes. */
    static class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(JsonElement json) {
            return new Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Response ok() {
            return json(new JsonObject());
        }

        static Response error(int status, int code, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("message", message);
            JsonObject body = new JsonObject();
            body.add("error", error);
            return new Response(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Response list(JsonArray data, String next) {
            JsonObject body = new JsonObject();
            body.add("data", data);
            if (next != null) {
                JsonObject paging = new JsonObject();
                paging.addProperty("next", next);
                body.add("paging", paging);
            }
            return json(body);
        }
    }
}
