/*
 * Generic event contract whose dispatch and intercept methods each return a boolean result.
 */
package com.didi.map.sdk.sharetrack.delegate;

public  interface IEventHandler<T> {
    boolean dispatchEvent(T event);

    boolean onInterceptEvent(T event);
}
