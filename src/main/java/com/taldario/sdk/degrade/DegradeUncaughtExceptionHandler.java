/*
 * Uncaught-exception handler that first passes the crash's stack trace text to a crash listener.
 * It then hands the exception to whichever default handler was installed when this one was
 * constructed, so the earlier crash handling still runs.
 */
package com.taldario.sdk.degrade;

import android.text.TextUtils;
import android.util.Log;

public class DegradeUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;
    private final ICrashListener mCrashListener;

    public DegradeUncaughtExceptionHandler(ICrashListener crashListener) {
        // The previous default is read only once, here, so a default handler installed later is
        // not chained.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        mCrashListener = crashListener;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The crash is reported before delegation, because the chained handler may not return.
        processExceptionMessage(e);
        if (null != mDefaultHandler) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    private void processExceptionMessage(Throwable e) {
        if (null == e) {
            return;
        }
        String errorInfo = Log.getStackTraceString(e);
        // A missing or empty trace is not reported to the listener.
        if (TextUtils.isEmpty(errorInfo)) {
            return;
        }
        if (null != mCrashListener) {
            mCrashListener.onCrashed(errorInfo);
        }
    }
}
