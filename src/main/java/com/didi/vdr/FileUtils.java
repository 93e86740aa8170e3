/*
 * Builds the SDK's folder paths under the app's files directory and copies assets into them.
 * setContext must run first; without a context each path getter returns "", and each deeper path
 * extends the one above it.
 */
package com.didi.vdr;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the dead-reckoning models live (the app's files, "VDRSDK/models") and their copy from the
 * app's assets.
 */
public final class FileUtils {
    private static Context sContext;

    private FileUtils() {
    }

    public static void setContext(Context context) {
        // Only the application context is kept; null clears it.
        sContext = context == null ? null : context.getApplicationContext();
    }

    /** The SDK's directory with a trailing separator, or "" without a context. */
    public static String getVDRDIr() {
        if (sContext == null) {
            return "";
        }
        return new File(sContext.getFilesDir(), "VDRSDK").getAbsolutePath() + File.separator;
    }

    public static String getModelPath() {
        String dir = getVDRDIr();
        // An empty parent stays empty rather than becoming a relative models path.
        return dir.isEmpty() ? "" : dir + "models" + File.separator;
    }

    public static String getElevatedPath() {
        String dir = getModelPath();
        return dir.isEmpty() ? "" : dir + "elevated" + File.separator;
    }

    /** Copies the asset file or folder to dest (a folder path); missing assets copy nothing. */
    public static void copyAssetsToDest(Context context, String asset, String dest) {
        if (context == null || dest == null || dest.isEmpty()) {
            return;
        }
        try {
            // A non-empty listing marks a folder: dest is created and each entry is copied
            // recursively to the same name under it.
            String[] names = context.getAssets().list(asset);
            if (names != null && names.length > 0) {
                new File(dest).mkdirs();
                for (String name : names) {
                    copyAssetsToDest(context, asset + File.separator + name, dest + File.separator + name);
                }
                return;
            }
            File target = new File(dest);
            // A dest ending in a separator or naming an existing folder gets the file under the
            // asset's own name, so "m/a.bin" copied into "out/" writes "out/a.bin".
            if (dest.endsWith(File.separator) || target.isDirectory()) {
                target.mkdirs();
                target = new File(target, new File(asset).getName());
            }
            try (InputStream in = context.getAssets().open(asset); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // Failures are only logged and never thrown to the caller.
            LogHelper.getInstance().printLog("copy " + asset + " failed: " + e.getMessage());
        }
    }
}
