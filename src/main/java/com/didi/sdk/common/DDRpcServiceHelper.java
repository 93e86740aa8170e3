package com.didi.sdk.common;

import com.didi.sdk.app.DIDIApplication;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

/**
 * The app's one RPC service factory, made on first use with the application context.
 */
public class DDRpcServiceHelper {

    private static RpcServiceFactory factory;

    public static synchronized RpcServiceFactory getRpcServiceFactory() {
        if (factory == null) {
            factory = new RpcServiceFactory(DIDIApplication.getAppContext());
        }
        return factory;
    }
}
