// Stand-in for the app's ad web service (promoted apps list and change status, GET /ads) and
// consent web service (dialog texts, POST /consent; the user's choice, POST /consent/selection),
// which ApiInterface reaches. Serves stored JSON on 127.0.0.1 and keeps the posted choices.
package com.cyvelia.big.keyboard.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdConsentServer {
    // "{base}" in a body becomes this server's base URL.
    public static final String ADS_JSON = "{\"isError\":false,\"privacyUrl\":\"{base}privacy\",\"data\":[{\"adsOfThisCategory\":["
            + "{\"appName\":\"Photo Notes\",\"appLogo\":\"{base}logo/1.png\",\"playStoreUrl\":\"https://play.google.com/store/apps/details?id=com.example.notes\"},"
            + "{\"appName\":\"Quick Scanner\",\"appLogo\":\"{base}logo/2.png\",\"playStoreUrl\":\"https://play.google.com/store/apps/details?id=com.example.scanner\"},"
            + "{\"appName\":\"Daily Planner\",\"appLogo\":\"{base}logo/3.png\",\"playStoreUrl\":\"https://play.google.com/store/apps/details?id=com.example.planner\"}]}]}";
    public static final String CHANGE_STATUS_JSON = ADS_JSON.substring(0, ADS_JSON.length() - 1)
            + ",\"changeStatus\":{\"appLogo\":\"{base}logo/new.png\",\"description\":\"This app has moved to a new home.\","
            + "\"buttonText\":\"Big Keyboard##Install\",\"playStoreUrl\":\"https://play.google.com/store/apps/details?id=com.example.keyboard\"}}";
    public static final String CONSENT_JSON = "{\"data\":{\"account\":{\"title\":\"Your data\","
            + "\"careData\":\"We care about your privacy.\",\"askContinueData\":\"Can we keep using your data to show you ads?\","
            + "\"description\":\"You can change your choice at any time in the menu.\",\"learnMore\":\"How we use data#Learn more\","
            + "\"button1\":\"Yes, continue\",\"button2\":\"Show ads that are not personal\",\"button3\":\"Pay to remove ads\","
            + "\"urlPp\":\"{base}privacy\"}}}";

    private final HttpServer server;
    private final Map<String, String> responses = new ConcurrentHashMap<>();
    private final List<String> selections = new CopyOnWriteArrayList<>();

    private AdConsentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        responses.put("/ads", ADS_JSON);
        responses.put("/consent", CONSENT_JSON);
        responses.put("/consent/selection", "{\"status\":true}");
        responses.put("/privacy", "<html><body><h1>Privacy policy</h1></body></html>");
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port (0 picks a free one). */
    public static AdConsentServer start(int port) throws IOException {
        return new AdConsentServer(port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Replaces the stored body of a path, e.g. "/ads" with CHANGE_STATUS_JSON. */
    public void setResponse(String path, String body) {
        responses.put(path, body);
    }

    /** The request bodies posted to /consent/selection, oldest first. */
    public List<String> getSelections() {
        return selections;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/consent/selection")) {
            selections.add(request);
        }
        String body = responses.get(path);
        byte[] bytes = body == null ? new byte[0] : body.replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.equals("/privacy") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
