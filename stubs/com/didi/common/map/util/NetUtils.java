// Stand-in for the map SDK's HTTP helper: a body posted to a map server URL is answered by the stand-in route server (com.didi.stubserver.RouteServer); no call leaves the process.
package com.didi.common.map.util;

import com.didi.stubserver.RouteServer;

import java.io.IOException;

public final class NetUtils {

    private NetUtils() {
    }

    /** Posts a protobuf body and returns the answer's bytes; a URL no server answers fails. */
    public static byte[] doPost(String url, byte[] body) throws IOException {
        return RouteServer.post(url, body);
    }
}
