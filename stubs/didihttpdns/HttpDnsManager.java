// Stand-in for the maker's HTTP-DNS SDK (didihttpdns): it keeps no server-resolved records, so a
// lookup answers null ("no HTTP-DNS record for the host").
package didihttpdns;

public final class HttpDnsManager {

    private static final HttpDnsManager INSTANCE = new HttpDnsManager();

    private HttpDnsManager() {
    }

    public static HttpDnsManager getInstance() {
        return INSTANCE;
    }

    public String lookup(String host) {
        return null;
    }
}
