/*
 * Routes the location SDK's detailed log lines either to a Logger from LoggerFactory or to the
 * local LocFileLogger. The route is fixed when the class loads: the file logger is used when
 * ApolloProxy reports unencrypted log support or the Logger could not be created. Only in that
 * case do init, destroy and setBamaiLogPath act on the file logger. logBamai also checks a runtime
 * ApolloProxy switch on every call, while forceLogBamai skips that check.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

public class LogHelper {
    private static final boolean DEBUG = false;
    /**
     * This value is read once when the class loads, so later configuration changes do not switch
     * the route.
     */
    private static final boolean SUPPORT_LOG_BAMAI_UNENCRYPT = ApolloProxy.getInstance().
                                                               supportLogBamaiUnencrypt();
    private static Logger sDefaultLogger = null;
    private static LocFileLogger sFileLogger = new LocFileLogger();

    static {
        // A failure here is swallowed and leaves the Logger null, which sends all output to the
        // file logger.
        try {
            sDefaultLogger = LoggerFactory.getLogger("DIDI_LOC_SDK", "DidiBigdataDpLocsdk");
        } catch (Throwable t) {
        }
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger == null) {
            sFileLogger.init(context);
        }
    }

    public static void destroy() {
        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger == null) {
            sFileLogger.destroy();
        }
    }

    public static void setBamaiLogPath(File path) {
        if (path == null) {
            return;
        }

        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger == null) {
            sFileLogger.setLogPath(path);
        }
    }

    /**
     * 打日志。支持打日志，才打。不支持，不打！
     * @param log
     */
    public static void logBamai(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }

        // 1、是否支持 apollo配置：是否支持日志输出
        if (!ApolloProxy.getInstance().supportLogBamaiInDetail()) {
            return;
        }

        // 2、如果支持明文日志输出，则走明文日志输出
        // 3、如果使用didi_logger接口，则走didi_logger输出
        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger == null) {
            // Passing the text as a "%s" argument rather than as the pattern keeps a '%' in the
            // log from breaking String.format.
            sFileLogger.info("%s", log);
        } else {
            sDefaultLogger.info(log);
        }
    }

    public static void forceLogBamai(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }

        // 1、如果不支持明文日志输出，并且使用didi_logger接口，则走didi_logger输出
        // 2、如果支持明文日志输出，则走明文日志输出
        if (!SUPPORT_LOG_BAMAI_UNENCRYPT && sDefaultLogger != null) {
            sDefaultLogger.info(log);
        } else {
            sFileLogger.info("%s", log);
        }
    }

    public static void slog(String log) {

    }

    public static void write(String log) {

    }

    public static void writeException(Throwable e) {

    }

}
