// Stand-in for the trace SDK's toggle proxy: whether global trace collection is on, read from the toggle stand-in.
package com.telvevan.common.tracesdk;

import com.didichuxing.apollo.sdk.Apollo;

public final class ApolloProxy {
    private static final ApolloProxy INSTANCE = new ApolloProxy();

    private ApolloProxy() {
    }

    public static ApolloProxy getInstance() {
        return INSTANCE;
    }

    public boolean isGlobalCollectEnabled() {
        return Apollo.getToggle("tracesdk_global_collect").allow();
    }
}
