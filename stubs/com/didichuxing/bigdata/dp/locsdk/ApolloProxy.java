// Stand-in for the location SDK's toggle proxy: its log switches, read from the toggle stand-in.
package com.didichuxing.bigdata.dp.locsdk;

import com.didichuxing.apollo.sdk.Apollo;

public final class ApolloProxy {
    private static final ApolloProxy INSTANCE = new ApolloProxy();

    private ApolloProxy() {
    }

    public static ApolloProxy getInstance() {
        return INSTANCE;
    }

    public boolean supportLogBamaiUnencrypt() {
        return Apollo.getToggle("locsdk_log_bamai_unencrypt").allow();
    }

    public boolean supportLogBamaiInDetail() {
        return Apollo.getToggle("locsdk_log_bamai_detail").allow();
    }
}
