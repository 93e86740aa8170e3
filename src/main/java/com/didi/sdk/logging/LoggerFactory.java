/*
 * Hands out one cached Logger per name, and each logger writes to the Android log with that name
 * as its tag. Only getLogger(String) creates loggers. The module and class overloads just build
 * the name and delegate to it, so the same name always returns the same instance. Messages pass
 * through format, which uses String.format only when the text holds a percent sign and otherwise
 * appends the arguments after spaces.
 */
package com.didi.sdk.logging;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the named loggers; each writes to the platform log under its name.
 */
public class LoggerFactory {

    /**
     * Guarded by the synchronized getLogger(String); entries are only ever added, never removed.
     */
    private static final Map<String, Logger> LOGGERS = new HashMap<>();

    public static synchronized Logger getLogger(String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new AndroidLogger(name);
            LOGGERS.put(name, logger);
        }
        return logger;
    }

    /** The logger of a module's tag; one logger per "module/tag". */
    public static Logger getLogger(String name, String module) {
        // A null module leaves the name as it is, so getLogger("Net", null) and getLogger("Net")
        // share one logger; with module "map" the key becomes "map/Net".
        return getLogger(module == null ? name : module + "/" + name);
    }

    /** Loggers are ready as soon as the class is loaded. */
    public static boolean isInitial() {
        return true;
    }

    public static Logger getLogger(Class<?> clazz) {
        // Keyed by the simple name, so same-named classes in different packages share one logger.
        return getLogger(clazz.getSimpleName());
    }

    private static final class AndroidLogger implements Logger {

        private final String tag;

        AndroidLogger(String tag) {
            this.tag = tag;
        }

        private static String format(String msg, Object... args) {
            if (args == null || args.length == 0) {
                return msg;
            }
            if (msg != null && msg.contains("%")) {
                // A text with a bad format, such as "50%" with the argument 3, throws here; the
                // catch falls through and the result is "50% 3".
                try {
                    return String.format(msg, args);
                } catch (RuntimeException ignored) {
                    // not a format string: the arguments are appended below
                }
            }
            StringBuilder sb = new StringBuilder(String.valueOf(msg));
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }

        @Override
        public void debug(String msg, Object... args) {
            Log.d(tag, format(msg, args));
        }

        @Override
        public void info(String msg, Object... args) {
            Log.i(tag, format(msg, args));
        }

        @Override
        public void warn(String msg, Object... args) {
            Log.w(tag, format(msg, args));
        }

        @Override
        public void error(String msg, Object... args) {
            Log.e(tag, format(msg, args));
        }

        @Override
        public void error(String msg, Throwable t) {
            Log.e(tag, msg, t);
        }

        @Override
        public String getName() {
            return tag;
        }
    }
}
