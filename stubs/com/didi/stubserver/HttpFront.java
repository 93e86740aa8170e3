// Stand-in for the older screens' API host (R.string.host_api, a placeholder no server answers): an HTTP server on this machine's loopback address and a free port that hands each request to the stub server's handlers.
package com.didi.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The API of a request is its path with each number segment read as {@code {id}}
 * ("v1/rides/{id}/rating"); its params are the query's and the JSON or form body's fields and the
 * {@code X-} headers (under their names in lower case), with
 * {@code method}, {@code path}, {@code host} (this front's URL) and {@code ids} (the number
 * segments, in order). A handler's answer is sent as it is, or, when it holds {@code body}, that
 * body with the code in {@code status}. An API with no handler answers 404.
 */
public final class HttpFront {
    private static HttpServer server;

    private HttpFront() {
    }

    /** The front's URL, started on first use. */
    public static synchronized String url() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("No port for the API front", e);
            }
            server.createContext("/", HttpFront::answer);
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "api-front");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        fields(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                params.put(field.getKey(), value.isJsonPrimitive() ? plain(value.getAsJsonPrimitive()) : value);
            }
        } else if (!body.isEmpty()) {
            fields(body, params);
        }
        StringBuilder api = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (String segment : exchange.getRequestURI().getPath().split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            boolean id = segment.chars().allMatch(Character::isDigit);
            api.append(api.length() == 0 ? "" : "/").append(id ? "{id}" : segment);
            if (id) {
                ids.append(ids.length() == 0 ? "" : ",").append(segment);
            }
        }
        exchange.getRequestHeaders().forEach((name, values) -> {
            if (name.toLowerCase(java.util.Locale.ROOT).startsWith("x-")) {
                params.put(name.toLowerCase(java.util.Locale.ROOT), values.get(0));
            }
        });
        params.put("method", exchange.getRequestMethod());
        params.put("path", exchange.getRequestURI().getPath());
        params.put("host", url());
        params.put("ids", ids.toString());
        int status = 200;
        JsonElement out;
        try {
            JsonObject answer = StubServer.call(api.toString(), params);
            if (answer.has("body")) {
                status = answer.has("status") ? answer.get("status").getAsInt() : 200;
                out = answer.get("body");
            } else {
                out = answer;
            }
        } catch (IOException e) {
            status = 404;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            out = error;
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(bytes);
        }
    }

    private static void fields(String encoded, Map<String, Object> params) {
        if (encoded == null) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Object plain(JsonPrimitive value) {
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        return value.isNumber() ? (Object) value.getAsDouble() : value.getAsString();
    }
}
