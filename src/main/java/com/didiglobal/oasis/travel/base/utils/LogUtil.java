/*
 * Static logging helper that writes to Android logcat through SystemUtils.log and, in the fi, fw
 * and fe methods, also to a file logger named by sTAG. Single-argument methods build their tag as
 * "Class|method" plus a " (File.java:line) " suffix from the caller's stack frame, while
 * two-argument methods use the tag they are given. The flag sOutput gates every logcat write and
 * starts false. The flag sWriteFile gates the fi, fw and fe methods and starts true.
 */
package com.didiglobal.oasis.travel.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class LogUtil {

    private static final boolean debug = true;

    private static final String APOLLO_NAME = "car_log_write_file";
    private static final String APOLLO_PARAM_FILE = "isWriteFile";
    private static final String APOLLO_PARAM_OUTPUT = "isOutputLog";

    /**
     * Default tag, the file logger's name, and the fallback tag when the stack is too short.
     */
    private static String sTAG = "oasis_log";
    private static boolean sWriteFile = true;
    /**
     * Starts false, so nothing reaches logcat until setOutput(true) is called.
     */
    private static boolean sOutput;

    public static void setOutput(boolean flag) {
        sOutput = flag;
    }

    public static void setWriteFile(boolean flag) {
        sWriteFile = flag;
    }

    public static void setTag(String tag) {
        sTAG = tag;
    }

    public static void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        String realMsg = msg + "\n" + Log.getStackTraceString(throwable);
        log(Log.DEBUG, tag, realMsg);
    }

    /**
     * Returns with no output when sWriteFile is false. Otherwise the logcat write still depends on
     * sOutput, but the file write does not. Index 4 is used because fi calls createTagInfo
     * directly, one frame fewer than the path through log(int, String).
     */
    public static void fi(String msg) {
        if (!sWriteFile) {
            return;
        }
        Logger logger = LoggerFactory.getLogger(sTAG);
        TagInfo tagInfo = createTagInfo(4);
        // print logcat
        log(Log.INFO, tagInfo.tagName, msg + tagInfo.jumpInfo);
        // print log file
        logger.info("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo);
    }

    public static void fw(String msg) {
        if (!sWriteFile) {
            return;
        }
        Logger logger = LoggerFactory.getLogger(sTAG);
        TagInfo tagInfo = createTagInfo(4);
        // print logcat
        log(Log.WARN, tagInfo.tagName, msg + tagInfo.jumpInfo);
        // print log file
        logger.warn("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo);
    }

    public static void fe(String msg) {
        if (!sWriteFile) {
            return;
        }

        Logger logger = LoggerFactory.getLogger(sTAG);
        TagInfo tagInfo = createTagInfo(4);
        // print logcat
        log(Log.ERROR, tagInfo.tagName, msg + tagInfo.jumpInfo);
        // print log file
        logger.error("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo);
    }

    private static void log(int level, String msg) {
        if (!sOutput) {
            return;
        }
        // Passes 5, one more than fi, fw and fe, because the public v/d/i/w/e wrapper adds a frame
        // between the caller and this method.
        TagInfo tagInfo = createTagInfo(5);
        log(level, tagInfo.tagName, msg + tagInfo.jumpInfo);
    }

    private static void log(int level, String tag, String msg) {
        if (!sOutput) {
            return;
        }
        SystemUtils.log(level, tag, msg, null, "com.didiglobal.oasis.travel.base.utils.LogUtil", 197);
    }

    private static TagInfo createTagInfo(int index) {
        TagInfo tagInfo = new TagInfo();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements != null && elements.length > index) {
            StackTraceElement caller = elements[index];
            String clazzName = caller.getClassName();
            if (!TextUtils.isEmpty(clazzName)) {
                int endIndex = clazzName.length();
                clazzName = clazzName.substring(clazzName.lastIndexOf(".") + 1, endIndex);
                tagInfo.tagName = clazzName + "|" + caller.getMethodName();
                tagInfo.jumpInfo = " (" + caller.getFileName() + ":" + caller.getLineNumber() + ") ";
            }
        } else {
            tagInfo.tagName = sTAG;
        }
        return tagInfo;
    }

    public static void printStackTrace() {
        new Throwable("Don't panic, just print the stack trace.").printStackTrace();
    }

    private static class TagInfo {
        /**
         * Both fields start as "", so concatenating them never inserts "null".
         */
        private String tagName = "";
        private String jumpInfo = "";
    }
}
