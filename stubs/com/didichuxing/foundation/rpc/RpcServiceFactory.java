// Stand-in for the maker's RPC library: makes request interfaces; no server is reachable yet, so each call fails.
package com.didichuxing.foundation.rpc;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RpcServiceFactory {

    public RpcServiceFactory(Context context) {
    }

    /**
     * An implementation of the request interface for the base URL. Each request method answers
     * its {@link RpcService.Callback} argument, on the calling thread, with a failure.
     */
    public <T extends RpcService> T newRpcService(final Class<T> service, final String url) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return service.getName() + "@" + url;
                    }
                }
                if (args != null) {
                    for (Object arg : args) {
                        if (arg instanceof RpcService.Callback) {
                            ((RpcService.Callback<?>) arg).onFailure(new IOException(
                                    "No server for " + url + " (" + method.getName() + ")"));
                        }
                    }
                }
                return null;
            }
        };
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[] {service}, handler));
    }
}
