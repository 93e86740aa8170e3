// Stand-in for the maker's RPC library: makes request interfaces whose calls the stub server (com.didi.stubserver) answers.
package com.didichuxing.foundation.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.stubserver.StubServer;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class RpcServiceFactory {

    /**
     * The context is ignored here.
     */
    public RpcServiceFactory(Context context) {
    }

    /**
     * An implementation of the request interface for the base URL. A request method's path is
     * the interface's @Path and the method's @Path; its parameters are the @QueryParameter and
     * @BodyParameter arguments (a map under an empty name gives its entries). The
     * {@link RpcService.Callback} argument gets the stub server's answer on the main thread:
     * the JSON text for a String callback, else the JSON parsed into the callback's type.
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
                send(service, method, args, url);
                return null;
            }
        };
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[] {service}, handler));
    }

    private static void send(Class<?> service, Method method, Object[] args, String url) {
        StringBuilder path = new StringBuilder();
        Path typePath = service.getAnnotation(Path.class);
        if (typePath != null) {
            path.append(typePath.value());
        }
        Path methodPath = method.getAnnotation(Path.class);
        if (methodPath != null) {
            path.append(methodPath.value());
        }
        final Map<String, Object> params = new LinkedHashMap<>();
        RpcService.Callback<Object> callback = null;
        Type resultType = Object.class;
        Annotation[][] annotations = method.getParameterAnnotations();
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; args != null && i < args.length; i++) {
            if (args[i] instanceof RpcService.Callback) {
                @SuppressWarnings("unchecked")
                RpcService.Callback<Object> cb = (RpcService.Callback<Object>) args[i];
                callback = cb;
                if (types[i] instanceof ParameterizedType) {
                    resultType = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                }
                continue;
            }
            for (Annotation a : annotations[i]) {
                String name = a instanceof QueryParameter ? ((QueryParameter) a).value()
                        : a instanceof BodyParameter ? ((BodyParameter) a).value() : null;
                if (name == null) {
                    continue;
                }
                if (name.isEmpty() && args[i] instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                        params.put(String.valueOf(e.getKey()), e.getValue());
                    }
                } else if (!name.isEmpty()) {
                    params.put(name, args[i]);
                }
                break;
            }
        }
        intercept(service, (url == null ? "" : url) + path, params);
        final RpcService.Callback<Object> target = callback;
        final Type type = resultType;
        final String api = path.toString();
        // The answer always arrives on the main thread, whatever @TargetThread asks, and only
        // after the request method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject answer;
                try {
                    answer = StubServer.call(api, params);
                } catch (IOException e) {
                    if (target != null) {
                        target.onFailure(e);
                    }
                    return;
                }
                if (target == null) {
                    return;
                }
                Object result;
                try {
                    result = type == String.class || type == Object.class ? answer.toString()
                            : type == JsonObject.class ? answer : new Gson().fromJson(answer, type);
                } catch (JsonParseException e) {
                    target.onFailure(new IOException("Bad answer for " + api, e));
                    return;
                }
                target.onSuccess(result);
            }
        });
    }

    /** Hands the request to the service's @Interception interceptors, in order. */
    private static void intercept(Class<?> service, String url, Map<String, Object> params) {
        com.didichuxing.foundation.rpc.annotation.Interception interception =
                service.getAnnotation(com.didichuxing.foundation.rpc.annotation.Interception.class);
        if (interception == null) {
            return;
        }
        for (Class<? extends RpcInterceptor> c : interception.value()) {
            try {
                c.getDeclaredConstructor().newInstance().intercept(url, params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make interceptor " + c.getName(), e);
            }
        }
    }
}
