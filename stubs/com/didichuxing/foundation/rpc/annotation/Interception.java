// Stand-in for the maker's RPC library annotation: interceptors (RpcInterceptor classes) that see
// each request of the service before it is sent.
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Interception {
    Class<? extends com.didichuxing.foundation.rpc.RpcInterceptor>[] value();
}
