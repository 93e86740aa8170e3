/*
 * Static logging front end for the track SDK. Every public v/d/i/w/e call goes through safeLog
 * into log. log formats the message at most once and sends it to up to two sinks. The first is
 * Android log output through SystemUtils.log, taken only while the debug flag is on. The second is
 * the shared Logger, taken only for INFO and above while the BaMai flag is on. The flags and the
 * logger are static, so a setter changes every later call from any caller.
 */
package com.didi.trackupload.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

/**
 * 内部日志类，底层走BaMai
 */

class TrackBaMaiLog {

    private static final String LOGGER_KEY = "TrackSDK";

    /**
     * Starts as the factory logger for this key. setBaMaiLogPath swaps it for a file logger.
     */
    private static Logger logger = LoggerFactory.getLogger(LOGGER_KEY);

    // print log to android, just for debug in local
    private static boolean DEBUG_LOG_ENABLE = false;

    // record log through the BaMai logger
    private static boolean BAMAI_LOG_ENABLE = true;

    private TrackBaMaiLog() {
    }

    /**
     * 设置是否打印LOG到本地
     */
    static void setDebugEnable(boolean debugEnable) {
        DEBUG_LOG_ENABLE = debugEnable;
    }

    /**
     * 设置是否记录LOG到BinLog
     */
    static void setBaMaiLogEnable(boolean bamaiLogEnable) {
        BAMAI_LOG_ENABLE = bamaiLogEnable;
    }

    /**
     * 设置日志路径
     *
     * @param filePath
     */
    static void setBaMaiLogPath(File filePath) {

        // Only an existing directory switches loggers; any other path keeps the current one. Each
        // valid call builds a new TrackFileLogger, which also repoints the file path that all file
        // loggers share.
        if (filePath != null && filePath.exists() && filePath.isDirectory()) {
            logger = new TrackFileLogger(filePath);
        }
    }

    /**
     * Takes stack frame index 5 as the caller. The tag comes from its file name before the first
     * dot ("Foo.java" gives "Foo"), or from the simple class name if there is no file name. The
     * location text has the form " (Foo.java:42) ". A non-empty tag argument overrides the derived
     * name.
     */
    private static TagInfo assembleLog(String tag) {
        TagInfo tagInfo = new TagInfo();

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace != null && trace.length > 5) {
            StackTraceElement caller = trace[5];
            String className = caller.getClassName();
            if (!TextUtils.isEmpty(className)) {
                String tagName = "";
                String fileName = caller.getFileName();
                if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                    tagName = fileName.substring(0, fileName.indexOf("."));
                }
                if (TextUtils.isEmpty(tagName)) {
                    tagName = className.substring(className.lastIndexOf(".") + 1, className.length());
                }
                tagInfo.tagName = tagName;
                tagInfo.jumpInfo = " (" + caller.getFileName() + ":" + caller.getLineNumber() + ") ";
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            tagInfo.tagName = tag;
        }
        return tagInfo;
    }

    /**
     * Swallows any Exception from formatting or from the sinks, so a bad format string such as
     * "%d" with a String argument never reaches the caller.
     */
    private static void safeLog(int priority, Throwable throwable, String tag, String msg, Object... args) {
        try {
            log(priority, throwable, tag, msg, args);
        } catch (Exception ignored) {

        }
    }

    private static void log(int priority, Throwable throwable, String tag, String msg, Object... args) {
        // Returns early only when there is neither a message nor a throwable. A throwable-only
        // call still logs, with an empty message.
        if (TextUtils.isEmpty(msg)) {
            if (throwable == null) {
                return;
            }
        }
        String message = null;
        // Uses the tag exactly as passed, with empty location text.
        TagInfo tagInfo = new TagInfo(tag, "");
        // The debug line is "tag message location". Priorities outside VERBOSE..ERROR print
        // nothing, and only WARN and ERROR pass the throwable along.
        if (DEBUG_LOG_ENABLE) {
            if (TextUtils.isEmpty(msg)) {
                message = "";
            } else {
                message = String.format(msg, args);
            }
            StringBuffer log = new StringBuffer();
            log.append(tagInfo.tagName);
            log.append(" ");
            log.append(message);
            log.append(" ");
            log.append(tagInfo.jumpInfo);

            String realMsg = log.toString();

            if (!TextUtils.isEmpty(realMsg)) {
                switch (priority) {
                    case Log.VERBOSE:
                        SystemUtils.log(Log.VERBOSE, tag, realMsg, null, "android.util.Log", 131);
                        break;
                    case Log.DEBUG:
                        SystemUtils.log(Log.DEBUG, tag, realMsg, null, "android.util.Log", 134);
                        break;
                    case Log.INFO:
                        SystemUtils.log(Log.INFO, tag, realMsg, null, "android.util.Log", 137);
                        break;
                    case Log.WARN:
                        SystemUtils.log(Log.WARN, tag, realMsg, throwable, "android.util.Log", 140);
                        break;
                    case Log.ERROR:
                        SystemUtils.log(Log.ERROR, tag, realMsg, throwable, "android.util.Log", 143);
                        break;
                    default:
                        break;

                }
            }
        }
        // VERBOSE and DEBUG stop here. The message is formatted here only if the debug branch did
        // not already do it.
        if (BAMAI_LOG_ENABLE) {
            if (priority < Log.INFO) {
                return;
            }

            if (message == null) {
                if (TextUtils.isEmpty(msg)) {
                    message = "";
                } else {
                    message = String.format(msg, args);
                }
            }
            switch (priority) {
                case Log.INFO:
                    logger.info("%s %s", tagInfo.tagName, message);
                    break;
                case Log.WARN:
                    if (throwable == null) {
                        logger.warn("%s %s", tagInfo.tagName, message);
                    } else {
                        // The throwable overload takes a finished string, not format arguments, so
                        // tag and message are joined first.
                        String realMsg = String.format("%s %s", tagInfo.tagName, message);
                        logger.warn(realMsg, throwable);
                    }
                    break;
                case Log.ERROR:
                    if (throwable == null) {
                        logger.error("%s %s", tagInfo.tagName, message);
                    } else {
                        String realMsg = String.format("%s %s", tagInfo.tagName, message);
                        logger.error(realMsg, throwable);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void v(String tag, String msg, Object... args) {
        safeLog(Log.VERBOSE, null, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {

        safeLog(Log.DEBUG, null, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {

        safeLog(Log.INFO, null, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        safeLog(Log.WARN, null, tag, msg, args);
    }

    /**
     * Sends a null message, so only the throwable is logged, with an empty message text.
     */
    public static void w(String tag, Throwable throwable) {
        safeLog(Log.WARN, throwable, tag, null);
    }

    /**
     * Both tag and message are null here. The BaMai line then carries whatever the null tag
     * renders as.
     */
    public static void w(Throwable throwable) {
        safeLog(Log.WARN, throwable, null, null);
    }

    public static void e(String tag, Throwable throwable, String msg, Object... args) {
        safeLog(Log.ERROR, throwable, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        safeLog(Log.ERROR, null, tag, msg, args);
    }

    public static void e(String tag, Throwable throwable) {
        safeLog(Log.ERROR, throwable, tag, null);
    }

    public static void e(Throwable throwable) {
        safeLog(Log.ERROR, throwable, null, null);
    }

    /**
     * Holds the tag and the caller location text. Both default to empty strings when the
     * no-argument constructor is used.
     */
    private static class TagInfo {
        private String tagName = "";
        private String jumpInfo = "";

        private TagInfo() {

        }

        private TagInfo(String tagName, String jumpInfo) {
            this.tagName = tagName;
            this.jumpInfo = jumpInfo;
        }
    }
}
