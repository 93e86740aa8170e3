// Stand-in for the maker's HTTP client (an OkHttp fork): a response's code and headers.
package didihttp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Response {
    private final int code;
    private final Map<String, String> headers;

    public Response(int code, Map<String, String> headers) {
        this.code = code;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(headers);
    }

    public int code() {
        return code;
    }

    /** The header's value, or null. */
    public String header(String name) {
        return headers.get(name);
    }
}
