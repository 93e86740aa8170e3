/*
 * Keeps three install-time values in files under the app's private files directory and caches each
 * in a static field after the first read: a device id made once from a random UUID, a numeric user
 * id, and a code string. The readers and writers are synchronized on the class, so file access and
 * cache updates do not interleave. A writer replaces the whole file and then the cache. writeCode
 * also wakes threads blocked in waitForCode, which uses its own lock object rather than the class
 * lock.
 */
package com.quavaro.v2.model.migration;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Installation data kept in files, read when migrating to the database
 *
 */
public class InstallationOnFileStorage {

    private static final String INSTALLATION = "INSTALLATION";

    private static final String USERID = "USERID";

    private static final String CODE = "CODE";

    /**
     * Cache filled by deviceUUID; it is never cleared, so the file is read at most once per
     * process once a read succeeds.
     */
    private static String deviceUUID = null;

    /**
     * Stays null when the file is missing or unparsable, so every later userId call reads the file
     * again.
     */
    private static Long userId = null;

    /**
     * Set either from the file or by writeCode; waitForCode reads it to decide whether to block.
     */
    private static String code = null;

    /**
     * Monitor used only for wait/notify between writeCode and waitForCode.
     */
    private static final Object waitCode = new Object();

    /**
     * Creates the file with a fresh 36-character UUID on first use and then reads it back, so the
     * same id is returned on every later run. An I/O failure is rethrown unchecked.
     */
    public synchronized static String deviceUUID(Context context) {
        if (deviceUUID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                deviceUUID = readFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return deviceUUID;
    }

    public synchronized static Long userId(Context context) {
        if (userId == null) {
            File installation = new File(context.getFilesDir(), USERID);
            try {
                // A missing file falls through to the final return null without touching the
                // cache.
                if (installation.exists()) {
                    String id = readFile(installation);
                    try {
                        // The content must be exactly a decimal long: "42" gives 42, but "42\n" or
                        // "null" throws and yields null.
                        userId = Long.parseLong(id);
                        return userId;
                    } catch (NumberFormatException e) {
                        // Invalid content: no user id
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            return userId;
        }
        return null;
    }

    public synchronized static String code(Context context) {
        if (code == null) {
            File installation = new File(context.getFilesDir(), CODE);
            try {
                // Returns null without caching, so a later call sees the file once writeCode
                // creates it.
                if (!installation.exists()) {
                    return null;
                }
                code = readFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return code;
    }

    public synchronized static void writeUserId(Context context, Long userId) {
        File installation = new File(context.getFilesDir(), USERID);
        try {
            // String.valueOf turns a null id into the text "null", which userId later reads back
            // as no user id.
            writeFile(String.valueOf(userId), installation);
            InstallationOnFileStorage.userId = userId;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized static void writeCode(Context context, String code) {
        File installation = new File(context.getFilesDir(), CODE);
        try {
            writeFile(code, installation);
            InstallationOnFileStorage.code = code;
            // The notify comes after the cache is set, so a woken waiter reads the new code.
            synchronized (waitCode) {
                waitCode.notifyAll();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String readFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Sizes the buffer to the whole file and reads it in one go.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes with the platform default charset, matching getBytes in writeFile.
        return new String(bytes);
    }

    private static void writeFile(String content, File f) throws IOException {
        // FileOutputStream truncates an existing file, so the new content replaces the old
        // content.
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes());
        out.close();
    }

    private static void writeInstallationFile(File installation)
            throws IOException {
        String id = UUID.randomUUID().toString();
        writeFile(id, installation);
    }

    /**
     * Blocks at most timeout milliseconds for writeCode; a timeout of 0 waits until notified.
     * There is a single wait with no loop, so the result may still be null.
     */
    public static String waitForCode(long timeout) {
        synchronized (waitCode) {
            if (code != null) {
                return code;
            }
            try {
                waitCode.wait(timeout);
            } catch (InterruptedException e) {
                // ignore
            }
            return code;
        }
    }

}
