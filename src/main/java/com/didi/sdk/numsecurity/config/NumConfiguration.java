package com.didi.sdk.numsecurity.config;

/**
 * How number privacy is set up by the host app: who places its calls.
 */
public class NumConfiguration {

    private static final NumConfiguration CONFIGURATION = new NumConfiguration();

    private DialingInterceptor dialingInterceptor;

    public static NumConfiguration getConfiguration() {
        return CONFIGURATION;
    }

    public DialingInterceptor getDialingInterceptor() {
        return dialingInterceptor;
    }

    public void setDialingInterceptor(DialingInterceptor interceptor) {
        dialingInterceptor = interceptor;
    }
}
