// Stand-in for the native navigation engine's JNI layer (a host that can't be had): an engine with nothing loaded.
package com.map.sdk.nav.libc.jni;

public class DiDiNavWrapper implements JniWrapperInterface {
}
