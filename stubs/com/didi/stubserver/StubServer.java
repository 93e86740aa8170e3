// Stand-in for the app's backend servers (which can't be had): answers each request by its API path with a handler that computes the answer from the request.
package com.didi.stubserver;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Handlers are listed in the resource {@code META-INF/stub-server/handlers}, one a line:
 * {@code api,handlerClass}, where api is a BFF ability ("conf/pGlobalOneConf") or an RPC path
 * ("/global/one/conf"). A request whose API has no handler fails like an unreachable host.
 */
public final class StubServer {
    static final String INDEX = "META-INF/stub-server/handlers";

    /** Computes the JSON answer to one request; throws for a failed request. */
    public interface Handler {
        JsonObject handle(String api, Map<String, Object> params) throws IOException;
    }

    private static Map<String, Handler> handlers;

    private StubServer() {
    }

    /** Adds or replaces the handler of an API. */
    public static synchronized void register(String api, Handler handler) {
        table().put(normalize(api), handler);
    }

    public static JsonObject call(String api, Map<String, Object> params) throws IOException {
        Handler handler = find(api);
        if (handler == null) {
            throw new IOException("No server for " + api);
        }
        Map<String, Object> safe = params == null ? Collections.<String, Object>emptyMap() : params;
        return handler.handle(api, safe);
    }

    private static synchronized Handler find(String api) {
        String key = normalize(api);
        Map<String, Handler> all = table();
        Handler exact = all.get(key);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, Handler> entry : all.entrySet()) {
            if (key.endsWith("/" + entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static String normalize(String api) {
        String key = api == null ? "" : api.trim();
        int query = key.indexOf('?');
        if (query >= 0) {
            key = key.substring(0, query);
        }
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            int slash = key.indexOf('/', scheme + 3);
            key = slash < 0 ? "" : key.substring(slash);
        }
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    private static Map<String, Handler> table() {
        if (handlers == null) {
            handlers = new LinkedHashMap<>();
            ClassLoader loader = StubServer.class.getClassLoader();
            for (String line : ServiceLoader.indexLines(INDEX)) {
                int comma = line.lastIndexOf(',');
                if (comma < 0) {
                    continue;
                }
                String className = line.substring(comma + 1).trim();
                try {
                    handlers.put(normalize(line.substring(0, comma)), (Handler) Class.forName(
                            className, true, loader).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new IllegalStateException("Bad stub-server handler " + className, e);
                }
            }
        }
        return handlers;
    }
}
