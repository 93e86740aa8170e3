package com.didi.hawaii.mapsdkv2.common;

/**
 * Configs for runtime switches.
 */
public final class RunConfig {

    /**
     * This class cannot be instantiated. The flags are compile-time constants, so code guarded by
     * them compiles away while they are false.
     */
    private RunConfig() {}

    /**
     * A flag for enabling checking parameters correctness of methods to be called out side(by other threads) in GLViewSdk.
     */
    public static final boolean GLVIEW_PARAMETER_CHECK = false;

    /**
     * A flag to check current thread is Engine thread.
     */
    public static final boolean ENGINE_THREAD_CHECK = false;

}
