/*
 * Implements the logger's LogAdapter by forwarding every message to a FormatStrategy, which by
 * default is a WMFormatStrategy built from the context.
 */
package com.didi.map.global.sctx.utils;

import android.content.Context;

import com.didi.map.utils.logger.FormatStrategy;
import com.didi.map.utils.logger.LogAdapter;

public class WMLogAdapter implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public WMLogAdapter(Context context) {
        this.formatStrategy = WMFormatStrategy.newBuilder(context).build();
    }

    public WMLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = checkNotNull(formatStrategy);
    }

    /**
     * No priority or tag is filtered out here.
     */
    @Override public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }

    /**
     * Null guard matching Utils.checkNotNull, used by the strategy-taking constructor.
     */
    static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
