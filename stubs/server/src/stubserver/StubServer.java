// Stand-in for the app's REST server, which cannot be had here: a small JDK HTTP server holding its
// data in memory, seeded from seed.json, answering only the routes the app calls.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {

    /** A route handler: path parameters, the parsed body (or null) and the server's data. */
    public interface Handler {
        Object handle(Map<String, String> params, JsonObject body, StubServer server);
    }

    /** Thrown by a handler to answer with an error status and message. */
    public static final class Refusal extends RuntimeException {
        final int status;

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) params.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return params;
        }
    }

    public final Gson gson = new Gson();
    public final JsonObject data;
    /** Every request received, as "METHOD path body", for tests to check what reached the server. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the class path");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Routes.register(this);
    }

    /** Merges the top-level collections of /seed-NAME.json (an area's seed data) into the data. */
    public void seed(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/seed-" + name + ".json");
        if (in == null) throw new IllegalStateException("seed-" + name + ".json is not on the class path");
        JsonObject more = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : more.entrySet()) {
            if (e.getValue().isJsonArray() && data.has(e.getKey())) list(e.getKey()).addAll(e.getValue().getAsJsonArray());
            else data.add(e.getKey(), e.getValue());
        }
    }

    /** The signed-in user whose id or staff id is uid and whose token is tkn; refuses otherwise. */
    public JsonObject requireUser(String uid, String tkn) {
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean idMatches = uid.equals(text(u, "id")) || uid.equals(text(u, "staffId"));
            if (idMatches && tkn.equals(text(u, "token"))) return u;
        }
        throw new Refusal(401, "Not signed in");
    }

    /** A member's text, or null when it is missing or JSON null. */
    public static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public synchronized StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** The named collection of the seed data (a JSON array), created when missing. */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        String[] path = rawPath.replaceAll("^/+", "").split("/");
        for (int i = 0; i < path.length; i++) path[i] = URLDecoder.decode(path[i], StandardCharsets.UTF_8);
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String method = exchange.getRequestMethod();
        requests.add(method + " " + String.join("/", path) + (text.isEmpty() ? "" : " " + text));
        int status = 200;
        Object answer;
        try {
            answer = null;
            boolean found = false;
            for (Route route : routes) {
                Map<String, String> params = route.match(method, path);
                if (params == null) continue;
                found = true;
                JsonObject body = text.isEmpty() ? null : JsonParser.parseString(text).getAsJsonObject();
                synchronized (this) {
                    answer = route.handler.handle(params, body, this);
                }
                break;
            }
            if (!found) throw new Refusal(404, "no route " + method + " " + rawPath);
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", refusal.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            answer = error;
        }
        byte[] out;
        if (answer instanceof RawBody) {
            exchange.getResponseHeaders().set("Content-Type", ((RawBody) answer).type);
            out = ((RawBody) answer).bytes;
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            out = gson.toJson(answer instanceof JsonElement ? answer : gson.toJsonTree(answer)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A non-JSON answer (the video feed's XML, a picture). */
    public static final class RawBody {
        final String type;
        final byte[] bytes;

        public RawBody(String type, String text) {
            this(type, text.getBytes(StandardCharsets.UTF_8));
        }

        public RawBody(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Runs the stand-in alone: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StubServer().start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }
}
