// Stand-in for the maker's HTTP client (an OkHttp fork): a request's URL and headers.
package didihttp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    private final HttpUrl url;
    private final Map<String, String> headers;

    public Request(String url, Map<String, String> headers) {
        this.url = new HttpUrl(url);
        this.headers = headers == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(headers);
    }

    public HttpUrl url() {
        return url;
    }

    /** The header's value, or null. */
    public String header(String name) {
        return headers.get(name);
    }
}
