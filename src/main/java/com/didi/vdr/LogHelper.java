package com.didi.vdr;

import android.util.Log;

/**
 * The dead-reckoning engine's log: lines go to the interface set by the host, else to logcat.
 */
public final class LogHelper {

    private static final LogHelper INSTANCE = new LogHelper();
    private volatile VDRLogInterface logInterface;

    private LogHelper() {
    }

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void setLogInterface(VDRLogInterface logInterface) {
        this.logInterface = logInterface;
    }

    public void printLog(String content) {
        VDRLogInterface l = logInterface;
        if (l != null) {
            l.log(content);
        } else {
            Log.d("VDR", content == null ? "null" : content);
        }
    }
}
