/*
 * Contains file helpers. The one with a body copies an asset file or asset directory tree from the
 * APK to a filesystem path on background threads.
 */
package com.didi.flp.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class FileUtils {
    public static ArrayList<String> readFile2List(String filePath) {
        return new ArrayList<>();
    }

    /**
     * 拷贝assets文件下文件到SD卡路径
     *
     * @param context
     * @param assetsStr 拷贝SD卡的文件名 即Assets路径  不用带"/"
     * @param sdCardStr 要拷贝的SD卡路径
     */
    public static void copyAssetsToDst(final Context context, final String assetsStr, final String sdCardStr) {
        // The copy runs on a new thread and this method returns at once, so callers cannot tell
        // when it finishes. Failures are only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-empty listing means assetsStr is a directory. Each child is copied by
                    // a recursive call, and each of those calls starts its own thread. An empty
                    // listing is treated as a single file to open.
                    String fileNames[] = context.getAssets().list(assetsStr);
                    if (fileNames.length > 0) {
                        File file = new File(sdCardStr);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        for (String fileName : fileNames) {
                            // An empty assetsStr is the assets root, so the child name is used
                            // alone to avoid a leading separator.
                            if (!assetsStr.equals("")) {
                                copyAssetsToDst(context, assetsStr + File.separator + fileName, sdCardStr + File.separator + fileName);
                            } else {
                                copyAssetsToDst(context, fileName, sdCardStr + File.separator + fileName);
                            }
                        }
                    } else {
                        File outFile = new File(sdCardStr);
                        // Try-with-resources closes both streams even if a read or write fails.
                        // The file is streamed through a 1 KB buffer.
                        try (InputStream is = context.getAssets().open(assetsStr);
                             FileOutputStream fos = new FileOutputStream(outFile)) {
                            byte[] buffer = new byte[1024];
                            int byteCount = 0;
                            while ((byteCount = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, byteCount);
                            }
                            fos.flush();
                        }
                    }
                } catch (Exception e) {
                    Log.e("FileUtils", "copyAssetsToDst failed: " + assetsStr + " -> " + sdCardStr, e);
                }
            }
        }).start();
    }

    public static void writeToFileChoosePath(String content, String parentDir, String fileName) {
    }
}
