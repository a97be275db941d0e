// Stand-in for the app maker's servers: the ad server (GET /app/getAds), the consent server
// (GET /consent/privacy-policy, POST /consent/policy-button) and the store listing read by the
// version check (GET /store/apps/details). A small HTTP server on 127.0.0.1 that answers from its
// JSON data file, re-read on every request, and keeps each posted consent choice.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final File dataFile;
    private final List<Map<String, Object>> consentChoices = new ArrayList<>();
    private ExecutorService executor;

    public StubServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Map<String, Object>> getConsentChoices() {
        synchronized (consentChoices) {
            return new ArrayList<>(consentChoices);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if ("GET".equals(method) && "/app/getAds".equals(path)) {
                answerEntry(exchange, readData().get("ads"), query.get("appKey"), "App not found");
            } else if ("GET".equals(method) && "/consent/privacy-policy".equals(path)) {
                answerEntry(exchange, readData().get("consent"), query.get("appKey"), "App not found");
            } else if ("POST".equals(method) && "/consent/policy-button".equals(path)) {
                saveConsentChoice(exchange);
            } else if ("GET".equals(method) && "/store/apps/details".equals(path)) {
                answerEntry(exchange, readData().get("store"), query.get("id"), "Not found");
            } else {
                send(exchange, 404, error("Not found"));
            }
        } catch (RuntimeException | IOException e) {
            // An unreadable data file, for one: answer it, unless an answer has already begun.
            if (exchange.getResponseCode() == -1) {
                send(exchange, 500, error("Server error"));
            }
        } finally {
            exchange.close();
        }
    }

    private void answerEntry(HttpExchange exchange, JsonElement section, String key, String notFound)
            throws IOException {
        JsonElement entry = null;
        if (key != null && section != null && section.isJsonObject()) {
            entry = section.getAsJsonObject().get(key);
        }
        if (entry == null) {
            send(exchange, 404, error(notFound));
        } else {
            send(exchange, 200, entry);
        }
    }

    private void saveConsentChoice(HttpExchange exchange) throws IOException {
        Map<String, Object> choice;
        try {
            JsonElement body = JsonParser.parseString(readBody(exchange.getRequestBody()));
            if (!body.isJsonObject()) {
                send(exchange, 400, error("Bad request"));
                return;
            }
            choice = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (JsonSyntaxException e) {
            send(exchange, 400, error("Bad request"));
            return;
        }
        Object appKey = choice.get("appKey");
        JsonElement consent = readData().get("consent");
        if (!(appKey instanceof String) || consent == null || !consent.isJsonObject()
                || !consent.getAsJsonObject().has((String) appKey)) {
            send(exchange, 404, error("App not found"));
            return;
        }
        synchronized (consentChoices) {
            consentChoices.add(choice);
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("isError", false);
        saved.addProperty("message", "Consent saved");
        send(exchange, 200, saved);
    }

    private JsonObject readData() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("isError", true);
        body.addProperty("message", message);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data.json");
        StubServer server = new StubServer(port, data);
        server.start();
        System.out.println(server.getBaseUrl());
    }
}
