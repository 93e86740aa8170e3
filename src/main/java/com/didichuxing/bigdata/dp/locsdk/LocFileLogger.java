/*
 * Writes timestamped, level-tagged lines to a daily text file and does the disk work on its own
 * background thread. init creates the thread and handler, setLogPath sets the directory, and info,
 * warn or error format a line and queue it. A line is dropped while the context, handler or path
 * is unset. destroy clears queued writes and stops the thread, and a later init can start a new
 * one.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.telvevan.common.tracesdk.TraceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LocFileLogger {
    /**
     * SimpleDateFormat instances are not thread-safe, so formatLog locks the time formatter while
     * using it.
     */
    private static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
    private static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    private Context mContext;
    private Handler mFileLoggerHandler = null;
    private File mLogPath;

    void init(Context context) {
        mContext = context.getApplicationContext();
        // The null check stops repeated init calls from starting extra threads; only the context
        // is replaced.
        if (mFileLoggerHandler == null) {
            HandlerThread thread = new HandlerThread("LocSDKFileLoggerThread");
            thread.start();
            mFileLoggerHandler = new Handler(thread.getLooper());
        }
    }

    void destroy() {
        if (mFileLoggerHandler != null) {
            // Queued writes are discarded before the looper quits, so lines not yet written are
            // lost.
            mFileLoggerHandler.removeCallbacksAndMessages(null);
            mFileLoggerHandler.getLooper().quit();
            mFileLoggerHandler = null;
        }
    }

    void setLogPath(File logPath) {
        mLogPath = logPath;
    }

    public void info(String format, Object... args) {
        writeLog(formatLog("I", format, args));
    }

    public void warn(String format, Object... args) {
        writeLog(formatLog("W", format, args));
    }

    public void error(String format, Object... args) {
        writeLog(formatLog("E", format, args));
    }

    private static String formatLog(String level, String format, Object... args) {
        // Returns null for a null level or format, or when String.format throws on a pattern that
        // does not match the args; a result looks like "14:03:07.512 I/text".
        if (level == null || format == null) {
            return null;
        }

        try {
            String time;
            synchronized (LOG_DATE_FORMAT) {
                time = LOG_DATE_FORMAT.format(new Date());
            }
            return time + " " + level + "/"
                    + String.format(Locale.getDefault(), format, args);
        } catch (Exception e) {
            return null;
        }
    }

    private void writeLog(final String log) {
        final Context context = mContext;
        final Handler h = mFileLoggerHandler;
        // Fields are copied to locals so the posted task writes with the same values that were
        // checked here.
        final File logPath = mLogPath;

        if (context == null || h == null || logPath == null) {
            return;
        }

        h.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    if (!logPath.exists()) {
                        logPath.mkdirs();
                    }
                    // The name joins TraceUtils.getPhone, "_locsdk_" and today's yyyyMMdd date, so
                    // each day gets a new file, and append mode keeps earlier lines within a day.
                    String fileName = TraceUtils.getPhone(context) + "_locsdk_"
                            + FILE_DATE_FORMAT.format(new Date()) + ".txt";
                    out = new FileOutputStream(new File(logPath, fileName), true);
                    OutputStreamWriter osw = new OutputStreamWriter(out, Charset.forName("UTF-8"));
                    osw.write(log);
                    osw.write("\n");
                    osw.flush();
                    osw.close();
                } catch (Exception e) {
                } finally {
                    // Closing out again covers the case where an exception skipped osw.close.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }
}
