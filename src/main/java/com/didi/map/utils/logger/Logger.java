/*
 * Static logging front end: every level method goes through one shared printer to the private log
 * method. That method takes the tag set by t, formats the message with its arguments and offers
 * the line to each registered adapter that accepts the priority and tag. The adapters are kept in
 * a copy-on-write list, so adding or clearing adapters while another thread logs does not disturb
 * a loop already running.
 */
package com.didi.map.utils.logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map SDK's logger: formats a message with its arguments and hands it to every adapter
 * added. Nothing is logged until an adapter is added.
 */
public final class Logger {

    private static final List<LogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();
    /**
     * Holds the tag given by t until the next log call on the same thread uses it.
     */
    private static final ThreadLocal<String> ONCE_TAG = new ThreadLocal<>();

    private static final Printer PRINTER = new Printer() {
        @Override
        public Printer t(String tag) {
            ONCE_TAG.set(tag);
            return this;
        }

        @Override
        public void d(String message, Object... args) {
            log(Log.DEBUG, message, args);
        }

        @Override
        public void e(String message, Object... args) {
            log(Log.ERROR, message, args);
        }

        @Override
        public void i(String message, Object... args) {
            log(Log.INFO, message, args);
        }

        @Override
        public void w(String message, Object... args) {
            log(Log.WARN, message, args);
        }
    };

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        if (adapter != null) {
            ADAPTERS.add(adapter);
        }
    }

    public static void clearLogAdapters() {
        ADAPTERS.clear();
    }

    /** Whether any adapter is there to take lines. */
    public static boolean isLoggable() {
        return !ADAPTERS.isEmpty();
    }

    public static Printer t(String tag) {
        return PRINTER.t(tag);
    }

    public static void d(String message, Object... args) {
        PRINTER.d(message, args);
    }

    public static void e(String message, Object... args) {
        PRINTER.e(message, args);
    }

    public static void i(String message, Object... args) {
        PRINTER.i(message, args);
    }

    public static void w(String message, Object... args) {
        PRINTER.w(message, args);
    }

    private static void log(int priority, String message, Object... args) {
        String tag = ONCE_TAG.get();
        // The tag is removed before the line is written, so it applies to one line only; calling t
        // with no log call after it leaves the tag for that thread's next line.
        ONCE_TAG.remove();
        String text = message;
        // Without arguments the message is used as it stands, so a literal % needs no escaping; a
        // format that throws, such as "%d" given a string, falls back to the raw message.
        if (message != null && args != null && args.length > 0) {
            try {
                text = String.format(message, args);
            } catch (RuntimeException e) {
                text = message;
            }
        }
        for (LogAdapter adapter : ADAPTERS) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, text);
            }
        }
    }
}
