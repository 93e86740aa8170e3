// Stand-in for the maker's HTTP client (an OkHttp fork): a hook that sees each request and its response.
package didihttp;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    /** The request under way; proceed hands it on and answers the response. */
    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
