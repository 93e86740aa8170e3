package com.didi.travel.psnger.log;

import com.didi.travel.psnger.common.net.base.BaseObject;

/**
 * One log line for an order-service answer: what it was for, its class, error number and message.
 */
public final class LogOutput {

    private LogOutput() {
    }

    public static String showOutputLog(BaseObject result, String title) {
        if (result == null) {
            return title + ": null";
        }
        return title + ": " + result.getClass().getSimpleName() + " errno=" + result.errno + " errmsg=" + result.errmsg;
    }
}
