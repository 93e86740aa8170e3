package com.quavaro.core;

/**
 * The older screens' API host. R.string.host_api names a placeholder host that no server answers:
 * the setting {@code quavaro.host_api} (a system property) gives the URL of a server on this
 * machine, or names a class whose static {@code url()} starts one in this process; by default the
 * stub server's HTTP front.
 */
public final class ApiHost {
    static final String SETTING = "quavaro.host_api";
    static final String IN_PROCESS = "com.didi.stubserver.HttpFront";

    private ApiHost() {
    }

    public static String url() {
        String setting = System.getProperty(SETTING, "");
        if (setting.isEmpty()) {
            setting = IN_PROCESS;
        } else if (setting.contains("://")) {
            return setting;
        }
        try {
            return (String) Class.forName(setting).getMethod("url").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(SETTING + " is neither a URL nor a server class: " + setting, e);
        }
    }
}
