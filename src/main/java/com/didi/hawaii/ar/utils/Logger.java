/*
 * Writes timestamped log lines to a per-session UTF-8 text file under external storage, doing each
 * write on one background HandlerThread, and can also forward lines to an SDK logger. init() opens
 * a fresh file, closes any earlier writer and installs this class as the default uncaught
 * exception handler, keeping the previous one for chaining. log() builds the line on the calling
 * thread and posts the write, so lines are written in post order. Lines logged before init()
 * succeeds are dropped because the writer is still null. logBM() prints only after initLogBM() has
 * run on an initialized LoggerFactory.
 */
package com.didi.hawaii.ar.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class Logger implements Thread.UncaughtExceptionHandler {

    private static HandlerThread logHandleThread = new HandlerThread("ar log");
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HH-mm-ss");
    /**
     * Handler installed before this one, kept so a crash still reaches it.
     */
    private static Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = null;
    private static OutputStreamWriter mOutputStreamWriter;
    private static Handler logHandler;

    static {
        // The thread must be started before getLooper(), which returns null for an unstarted
        // thread.
        logHandleThread.start();
        logHandler = new Handler(logHandleThread.getLooper());
    }


    /**
     * Binds the SDK logger only if LoggerFactory is already initialized; otherwise logBM stays a
     * no-op until this is called again.
     */
    public static void initLogBM() {
        if (LoggerFactory.isInitial()) {
            sNewLogger = LoggerFactory.getLogger("AR", "hawaii");
        }
    }

    public static void init() {
        try {
            Date time = new Date();
            String name = format.format(time);
            String path = getSDCardPath();
            File file0 = new File(path);
            if (!file0.exists()) {
                file0.mkdirs();
            }
            // The name has the form arnv_<yyyyMMdd>_<HH-mm-ss>.txt, so two inits within the same
            // second reuse the name and the older file is deleted first.
            File file = new File(path + "/" + "arnv_" + name + ".txt");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file, true);
            // Closes the previous writer before replacing it, so calling init again switches
            // output to the new file.
            shutDown();
            mOutputStreamWriter = new OutputStreamWriter(outputStream, "utf-8");

            Logger logger = new Logger();
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            // Skipping when a Logger is already installed stops a repeated init from chaining the
            // handler to itself.
            if (!(current instanceof Logger)) {
                defaultUncaughtExceptionHandler = current;
                Thread.setDefaultUncaughtExceptionHandler(logger);
            }
        } catch (Exception e) {
        }
    }

    private static synchronized String getSDCardPath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return SystemUtils.getExternalStorageDirectory() + "/ARSDK/";
        } else {
            return "";
        }
    }

    /**
     * Shared by every calling thread; SimpleDateFormat is not thread-safe, so log() formats under
     * a lock on it.
     */
    private static final SimpleDateFormat HHmmssSSS = new SimpleDateFormat("HH:mm:ss.SSS",
            Locale.CHINA);

    private static com.didi.sdk.logging.Logger sNewLogger = null;

    public static void logBM(String str) {
        if (sNewLogger != null) {
            sNewLogger.println("["+Thread.currentThread().getName()+"]" + " " + str);
        }
    }

    public static void log(String TAG, String msg) {
        // Timestamp is taken at call time; the write happens on the log thread
        final String time;
        synchronized (HHmmssSSS) {
            time = HHmmssSSS.format(new Date(System.currentTimeMillis()));
        }
        // A call log("Nav", "start") on thread main gives a line like "12:30:01.250--[main] Nav:
        // start\n".
        final String message = time + "--" + "[" + Thread.currentThread().getName() + "]" + " " + TAG + ":  " + msg + "\n";
        logHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mOutputStreamWriter != null) {
                        mOutputStreamWriter.write(message);
                        // Flushing each line keeps it on disk if the process dies right after.
                        mOutputStreamWriter.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void shutDown() {
        try {
            if (mOutputStreamWriter != null) {
                mOutputStreamWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(final Thread thread, Throwable ex) {
        // 用来收集错误信息
        log("Exception :", ex.toString());
        // log() only posted the write, so a no-op is posted behind it; the looper runs them in
        // order, so once the latch opens the exception line is written. This is skipped on the log
        // thread itself, where waiting would block the very queue it waits on, and if the post is
        // refused there is no wait.
        if (Thread.currentThread() != logHandleThread) {
            final CountDownLatch written = new CountDownLatch(1);
            boolean posted = logHandler.post(new Runnable() {
                @Override
                public void run() {
                    written.countDown();
                }
            });
            if (posted) {
                try {
                    written.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, then falls through to the previous handler.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // With no earlier handler nothing more is done here.
        if (defaultUncaughtExceptionHandler != null) {
            defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
