// Stand-in for the maker's router: looks URIs up in the plain route table META-INF/drouter/router-index.
package com.didi.drouter.api;

import android.content.Context;
import android.net.Uri;

import com.didi.drouter.router.Request;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The original build generated the route table from router annotations; here it is the
 * resource {@code META-INF/drouter/router-index}, one route a line: {@code uri,targetClass} (an Activity or an IRouterHandler)
 * (blank lines and lines starting with '#' skipped). A URI matches a route when scheme, host and
 * path are equal (scheme and host ignoring case); the query does not take part.
 */
public final class DRouter {
    static final String ROUTE_INDEX = "META-INF/drouter/router-index";

    private static Map<String, String> routes;

    private static Context appContext;

    private DRouter() {
    }

    public static Request build(String uri) {
        return new Request(Uri.parse(uri == null ? "" : uri));
    }

    /** Keeps the application context of the first request started, for start() without one. */
    public static synchronized void remember(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static synchronized Context getContext() {
        return appContext;
    }

    /** Class name of the page routed to the URI, or null when no route matches. */
    public static synchronized String findTarget(Uri uri) {
        if (routes == null) {
            routes = readRoutes();
        }
        return routes.get(routeKey(uri));
    }

    private static String routeKey(Uri uri) {
        StringBuilder key = new StringBuilder();
        if (uri.getScheme() != null) {
            key.append(uri.getScheme().toLowerCase(Locale.ROOT)).append("://");
            if (uri.getHost() != null) {
                key.append(uri.getHost().toLowerCase(Locale.ROOT));
            }
        }
        if (uri.getPath() != null) {
            key.append(uri.getPath());
        }
        while (key.length() > 1 && key.charAt(key.length() - 1) == '/') {
            key.setLength(key.length() - 1);
        }
        return key.toString();
    }

    private static Map<String, String> readRoutes() {
        Map<String, String> table = new HashMap<>();
        for (String line : ServiceLoader.indexLines(ROUTE_INDEX)) {
            int comma = line.lastIndexOf(',');
            if (comma >= 0) {
                table.put(routeKey(Uri.parse(line.substring(0, comma).trim())), line.substring(comma + 1).trim());
            }
        }
        return table;
    }
}
