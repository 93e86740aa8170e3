/*
 * A Logger that appends INFO, WARN and ERROR lines to a per-day text file inside one directory.
 * Trace, debug and event calls do nothing. Each level method checks the shared handler and path,
 * formats the line on the calling thread, then posts the file append to one background
 * HandlerThread. The handler and the path are static, so all instances write through the same
 * thread into the directory set by the most recent constructor.
 */
package com.didi.trackupload.sdk.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;
import com.didi.trackupload.sdk.ICommonInfoDelegate;
import com.didi.trackupload.sdk.TrackController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class TrackFileLogger implements Logger {

    // 在子线程中进行log写入
    private static Handler sFileLoggerHandler;

    private static File sLogPath;

    /**
     * SimpleDateFormat is not thread-safe, so formatLog uses this one under its own lock.
     */
    private static final SimpleDateFormat LOG_DATE_FORMAT =
            new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Gives a yyyyMMdd part to the file name, so each calendar day gets its own file.
     */
    private static final SimpleDateFormat FILE_DATE_FORMAT =
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Starts the thread only once. Later constructors reuse the existing handler.
     */
    private static void create() {
        if (sFileLoggerHandler == null) {
            HandlerThread handlerThread = new HandlerThread("TrackSDKFileLoggerThread");
            handlerThread.start();
            sFileLoggerHandler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Drops any pending writes and stops the looper. Once the handler is null, every level method
     * returns without logging.
     */
    private static void destory() {
        if (sFileLoggerHandler != null) {
            sFileLoggerHandler.removeCallbacksAndMessages(null);
            sFileLoggerHandler.getLooper().quit();
            sFileLoggerHandler = null;
        }
    }

    TrackFileLogger(File logPath) {
        sLogPath = logPath;
        create();
    }

    @Override
    public void trace(String s, Object... objects) {

    }

    @Override
    public void trace(String s, Throwable throwable) {

    }

    @Override
    public void debug(String s, Object... objects) {

    }

    @Override
    public void debug(String s, Throwable throwable) {

    }

    @Override
    public void info(String s, Object... objects) {
        // Without a handler or a path the line is dropped silently. The same guard opens each
        // writing method.
        if (sFileLoggerHandler == null || sLogPath == null ) {
            return;
        }

        String logStr = formatLog(Level.INFO, s, objects);

        writeLog(logStr);
    }

    @Override
    public void info(String s, Throwable throwable) {
        if (sFileLoggerHandler == null || sLogPath == null ) {
            return;
        }

        // The throwable overloads format only the message. The message still passes through
        // String.format, so a stray '%' makes formatLog return null.
        String logStr = formatLog(Level.INFO, s);

        writeLog(logStr);
    }

    @Override
    public void warn(String s, Throwable throwable) {
        if (sFileLoggerHandler == null || sLogPath == null ) {
            return;
        }

        String logStr = formatLog(Level.WARN, s);

        writeLog(logStr);
    }

    @Override
    public void warn(String s, Object... objects) {
        if (sFileLoggerHandler == null || sLogPath == null ) {
            return;
        }

        String logStr = formatLog(Level.WARN, s, objects);

        writeLog(logStr);
    }

    @Override
    public void error(String s, Throwable throwable) {
        if (sFileLoggerHandler == null || sLogPath == null ) {
            return;
        }

        String logStr = formatLog(Level.ERROR, s);

        writeLog(logStr);
    }

    @Override
    public void error(String s, Object... objects) {
        if (sFileLoggerHandler == null || sLogPath == null ) {
            return;
        }

        String logStr = formatLog(Level.ERROR, s, objects);

        writeLog(logStr);
    }

    @Override
    public void traceEvent(String s, Object... objects) {

    }

    @Override
    public void traceEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void debugEvent(String s, Object... objects) {

    }

    @Override
    public void debugEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void infoEvent(String s, Object... objects) {

    }

    @Override
    public void infoEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void warnEvent(String s, Object... objects) {

    }

    @Override
    public void warnEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void errorEvent(String s, Object... objects) {

    }

    @Override
    public void errorEvent(String s, Map<?, ?> map) {

    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }

    public void setHeaderType(HeaderType headerType) {

    }

    public HeaderType getHeaderType() {
        return null;
    }

    /**
     * Builds "HH:mm:ss.SSS X/text", where X is the level's first letter: INFO gives 'I', WARN 'W',
     * ERROR 'E'. A null level, a null message or a format failure returns null.
     */
    private static String formatLog(Level level, String msg, Object... args) {
        if (level == null || msg == null) {
            return null;
        }

        try {

            String time;
            synchronized (LOG_DATE_FORMAT) {
                time = LOG_DATE_FORMAT.format(new Date());
            }
            return time + " " + level.name().charAt(0) + "/" +
                    String.format(Locale.getDefault(), msg, args);
        } catch (Exception e) {
            return null;
        }
    }

    private static File formatLogFile() {
        // The name is computed when the write runs, so the date is the write time. A delegate
        // phone of null becomes the text "null" in the name.
        String fileName = getPhone() + "_tracksdk_" + FILE_DATE_FORMAT.format(new Date()) + ".txt";

        return new File(sLogPath, fileName);
    }

    private static String getPhone() {
        // Reads the phone from the TrackController singleton's init params. If no delegate is set,
        // the prefix is empty.
        ICommonInfoDelegate commonInfoDelegate = TrackController.getIntance().getInitParams().getCommonInfoDelegate();
        String phone = "";

        if (commonInfoDelegate != null) {
            phone = commonInfoDelegate.getPhone();
        }

        return phone;
    }

    /**
     * Each line opens the file in append mode, writes UTF-8 text plus a newline and closes the
     * file, so no handle is kept between writes. Any failure, including a null line, loses only
     * that line.
     */
    private static void writeLog(final String log) {
        sFileLoggerHandler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(formatLogFile(), true);
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "utf-8");
                    outputStreamWriter.write(log);
                    outputStreamWriter.write("\n");
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                } catch (Exception e) {

                } finally {
                    // Closes the stream as well when building the writer or writing threw before
                    // the writer's close. A second close of a FileOutputStream has no effect.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        });
    }
}
