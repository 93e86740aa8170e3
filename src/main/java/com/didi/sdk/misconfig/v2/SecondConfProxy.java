package com.didi.sdk.misconfig.v2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The configs of the business groups, one per group type. A later registration for the same
 * type replaces the earlier one.
 */
public class SecondConfProxy {

    private static final SecondConfProxy INSTANCE = new SecondConfProxy();

    private final Map<String, ISecondConf> confs = new HashMap<>();

    private SecondConfProxy() {
    }

    public static SecondConfProxy getInstance() {
        return INSTANCE;
    }

    public synchronized void addSecondConf(String groupType, ISecondConf conf) {
        if (TextUtils.isEmpty(groupType) || conf == null) {
            return;
        }
        confs.put(groupType, conf);
    }

    /**
     * False when no config is registered for the type.
     */
    public boolean isCityOpen(String groupType) {
        ISecondConf conf;
        synchronized (this) {
            conf = confs.get(groupType);
        }
        return conf != null && conf.isCityOpen(groupType);
    }
}
