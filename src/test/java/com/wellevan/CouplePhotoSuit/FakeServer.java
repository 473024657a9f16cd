package com.wellevan.CouplePhotoSuit;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * A server on BuildConfig.API for one test: it answers each path with the JSON that the test
 * makes from the posted form, and keeps the last form posted to each path.
 */
public class FakeServer implements AutoCloseable {
    /**
     * For each path, a function from the posted form to the JSON answer.
     */
    public final Map<String, Function<Map<String, String>, String>> answers = new ConcurrentHashMap<>();
    /**
     * Only the last form per path is kept; each request to a path overwrites the one before.
     */
    public final Map<String, Map<String, String>> forms = new ConcurrentHashMap<>();
    /**
     * Status sent with every answer, the default one included; volatile because the test thread
     * sets it and the server thread reads it.
     */
    public volatile int status = 200;
    private final HttpServer server;

    public FakeServer() throws IOException {
        URI api = URI.create(BuildConfig.API);
        // Binds the host and port of BuildConfig.API, so the app reaches this server without
        // changes.
        server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        server.createContext("/", exchange -> {
            // Path relative to the API's base path: base "/api/" and request "/api/createUser/"
            // give "createUser/".
            String path = exchange.getRequestURI().getPath().substring(api.getPath().length());
            Map<String, String> form = new HashMap<>();
            // The body is read as a URL-encoded form; pairs with no '=' are dropped, and the limit
            // of 2 keeps any '=' inside a value.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            forms.put(path, form);
            // A path with no answer gets status "fail" and message "unknown".
            byte[] body = answers.getOrDefault(path, f -> "{\"status\":\"fail\",\"message\":\"unknown\"}")
                    .apply(form).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The exact body length is sent as the content length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Answers the path with the same JSON whatever the form.
     */
    public void answer(String path, String json) {
        answers.put(path, form -> json);
    }

    /**
     * Runs the main looper until the condition holds (answers come back on it), for 10 s at most.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling the main looper runs the Retrofit callbacks posted there.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Override
    public void close() {
        // 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }
}
