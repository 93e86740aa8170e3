package com.quavaro.core;

/**
 * The older screens' API host. R.string.host_api names a placeholder host that no server answers:
 * the setting {@code quavaro.host_api} (a system property) points the screens at a server on this
 * machine, and without it they use the stub server's HTTP front in this process.
 */
public final class ApiHost {

    private ApiHost() {
    }

    public static String url() {
        String setting = System.getProperty("quavaro.host_api");
        return setting != null && !setting.isEmpty() ? setting : com.didi.stubserver.HttpFront.url();
    }
}
