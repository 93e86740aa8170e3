package com.didi.soda.router;

import android.os.Bundle;

import com.didi.soda.customer.base.pages.CustomerPage;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Router of the food-delivery pages. Paths map to page classes through the route table
 * META-INF/soda/route-index (one {@code path,pageClass} a line, kept in step with @Route). A
 * request makes the page and hands it to the page host that the business set; a page that is
 * open registers itself as the hub of its path.
 */
public final class DiRouter {
    static final String ROUTE_INDEX = "META-INF/soda/route-index";

    /** Shows pages: the business's page stack. */
    public interface PageHost {
        void push(CustomerPage page, Bundle args);
    }

    private static final Map<String, Object> HUBS = new HashMap<>();
    private static Map<String, String> sRoutes;
    private static PageHost sHost;

    private DiRouter() {
    }

    public static void setPageHost(PageHost host) {
        sHost = host;
    }

    public static void registerHub(String path, Object hub) {
        HUBS.put(path, hub);
    }

    /** The open page registered for the path, or null. */
    public static Object getHub(String path) {
        return HUBS.get(path);
    }

    public static Request request() {
        return new Request();
    }

    static synchronized String findPage(String path) {
        if (sRoutes == null) {
            sRoutes = readRoutes();
        }
        return sRoutes.get(path);
    }

    private static Map<String, String> readRoutes() {
        Map<String, String> table = new HashMap<>();
        for (String line : ServiceLoader.indexLines(ROUTE_INDEX)) {
            int comma = line.indexOf(',');
            if (comma > 0) {
                table.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
            }
        }
        return table;
    }

    /** One page request: a path and its arguments. */
    public static final class Request {
        private final Bundle mArgs = new Bundle();
        private String mPath;

        public Request path(String path) {
            mPath = path;
            return this;
        }

        public Request putString(String key, String value) {
            mArgs.putString(key, value);
            return this;
        }

        public Request putInt(String key, int value) {
            mArgs.putInt(key, value);
            return this;
        }

        public Request putBoolean(String key, boolean value) {
            mArgs.putBoolean(key, value);
            return this;
        }

        public Request putSerializable(String key, Serializable value) {
            mArgs.putSerializable(key, value);
            return this;
        }

        /**
         * The route path of a link "scheme://host/path?key=value&...": the part after the host;
         * the query's pairs go into the request's arguments.
         */
        private String pathOfUrl(String scheme, String url) {
            String hub = SchemeUtils.getSchemeHub(scheme, url, 2);
            if (hub == null) {
                return null;
            }
            String params = SchemeUtils.getParameterString(url);
            if (params != null) {
                SchemeUtils.handleParams(params, mArgs);
            }
            String path = url.substring(hub.length());
            int query = path.indexOf('?');
            return SchemeUtils.trimPath(query >= 0 ? path.substring(0, query) : path);
        }

        /** Opens the page; false when no page is routed to the path or no host shows pages. */
        public boolean open() {
            String path = mPath;
            int schemeEnd = path == null ? -1 : path.indexOf("://");
            if (schemeEnd > 0) {
                path = pathOfUrl(path.substring(0, schemeEnd), path);
            }
            String pageClass = path == null ? null : findPage(path);
            if (pageClass == null || sHost == null) {
                return false;
            }
            try {
                CustomerPage page = (CustomerPage) Class.forName(pageClass).getDeclaredConstructor().newInstance();
                sHost.push(page, mArgs);
                return true;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Route " + mPath + " names a page that cannot be made: " + pageClass, e);
            }
        }
    }
}
