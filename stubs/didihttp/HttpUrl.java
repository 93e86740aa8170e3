// Stand-in for the maker's HTTP client (an OkHttp fork): a request URL.
package didihttp;

public final class HttpUrl {
    private final String url;

    HttpUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
