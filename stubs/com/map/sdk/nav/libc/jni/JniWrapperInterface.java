// Stand-in for the native navigation engine's JNI layer (a host that can't be had): the engine's entry type.
package com.map.sdk.nav.libc.jni;

public interface JniWrapperInterface {
}
