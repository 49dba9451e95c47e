// Stands in for the servers the app calls (SPX REST API, maintenance status, profile photos, the app
// store's version, AWS Cognito and SNS): one in-memory backend on 127.0.0.1 (https 443, http 80),
// seeded from stubs/backend.json, that computes every answer from its state.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final String DATA = "stubs/backend.json";
    static final Gson GSON = new Gson();

    /** The state every answer is computed from: the data file's tree, changed by the calls. */
    static JsonObject data;

    /** One call as the handlers see it. */
    static class Call {
        String method, path, route, body;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        com.sun.net.httpserver.Headers headers;

        JsonElement json() {
            return JsonParser.parseString(body);
        }

        String header(String name) {
            return headers.getFirst(name);
        }
    }

    /** An answer: status, content type and body. */
    static class Reply {
        int status;
        String type;
        byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Reply json(int status, Object value) {
        String text = value instanceof JsonElement ? value.toString() : GSON.toJson(value);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts the servers once per JVM. Robolectric may load this class again in another sandbox:
     * that start finds the ports taken and goes on, and tests reach the running state through
     * {@link #reset()}, {@link #set} and {@link #get}.
     */
    public static synchronized void start() {
        try {
            load();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/keystore.p12")) {
                keys.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            // The address the hosts file gives the app's hosts (127.0.0.1).
            InetAddress address = InetAddress.getByName("api.corp.example");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", Backend::serve);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
        } catch (BindException taken) {
            // Started already in this JVM (another sandbox) or by another process.
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static synchronized void load() throws IOException {
        try (FileReader in = new FileReader(DATA, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            call.headers = exchange.getRequestHeaders();
            call.query = params(exchange.getRequestURI().getRawQuery());
            call.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = call.header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                call.form = params(call.body);
            }
            call.route = call.path.replaceFirst("^/(ApiRestMobile/api/v[1-4]|ApiRestSpx/api/v1)/", "");
            synchronized (Backend.class) {
                reply = route(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Reply route(Call call) throws Exception {
        if (call.path.startsWith("/stub/")) {
            return control(call);
        }
        Reply reply = Spx.handle(call);
        if (reply == null) {
            reply = Approvals.handle(call);
        }
        if (reply == null) {
            reply = Budgets.handle(call);
        }
        if (reply == null) {
            reply = Aws.handle(call);
        }
        if (reply == null) {
            reply = text(404, "no route for " + call.method + " " + call.path);
        }
        return reply;
    }

    /** The tests' own calls: reset the state from the data file, set or read one key. */
    static Reply control(Call call) throws IOException {
        switch (call.path) {
            case "/stub/reset":
                load();
                return json(200, data);
            case "/stub/set":
                data.add(call.query.get("key"), JsonParser.parseString(call.body));
                return json(200, data.get(call.query.get("key")));
            default:
                JsonElement value = data.get(call.query.get("key"));
                return json(200, value == null ? "null" : value.toString());
        }
    }

    static Map<String, String> params(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Reloads the data file into the running backend's state. */
    public static void reset() {
        control("reset", "");
    }

    /** Replaces one top-level key of the running backend's state with the given JSON. */
    public static void set(String key, String json) {
        control("set?key=" + key, json);
    }

    /** The JSON held under one top-level key of the running backend's state. */
    public static String get(String key) {
        return JsonParser.parseString(control("get?key=" + key, "")).getAsString();
    }

    static String control(String call, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://api.corp.example/stub/" + call).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the backend alone, for trying calls by hand with curl. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend on 127.0.0.1:443 and :80");
        Thread.currentThread().join();
    }
}
