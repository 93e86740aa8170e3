/*
 * Copies model files bundled in the app's assets into a directory on disk. Subclasses supply the
 * file names, optional expected MD5 sums matched to the names by index, and the target directory.
 * extractModelResource goes through every name and copies a file only when it is missing or its
 * MD5 differs, then returns the directory. A failure to delete, create or copy a file is thrown as
 * an exception, and files copied before the failure stay in place.
 */
package com.didichuxing.dfbasesdk.algomodel;

import android.content.Context;

import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class AbsAssetsAlgoModelExtractor implements AlgoModelResourceExtractor {

    /**
     * Holds the application context rather than the one passed in, and uses it only to open
     * assets.
     */
    private Context context;

    public AbsAssetsAlgoModelExtractor(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract String[] getModelNames();

    public abstract String[] getModelMd5s();

    public abstract String getModelDir();

    /**
     * Returns the same directory that getModelDir gave, after every listed file there has been
     * checked and, if needed, copied.
     */
    public String extractModelResource() throws Exception {
        String modelDir = getModelDir();
        releaseModelFilesIfNeeded(modelDir);
        return modelDir;
    }

    private void releaseModelFilesIfNeeded(String assetsDir) throws Exception {
        String[] assetModels = getModelNames();

        // A null or empty name list is an error rather than a case with nothing to do.
        if (assetModels == null || assetModels.length <= 0) {
            throw new Exception("lack assets model names");
        }

        // May be null or shorter than the name list; a name without an MD5 is then copied only
        // when its file is missing.
        String[] assetMd5s = getModelMd5s();

        for (int i = 0; i < assetModels.length; i++) {
            String assetModelName = assetModels[i];

            File file = new File(assetsDir, assetModelName);
            if (needReleaseModelFile(file, assetMd5s, i)) {
                copyFromAssets(assetsDir, assetModelName);
            }
        }
    }

    private boolean needReleaseModelFile(File file, String[] predefinedMd5s, int md5Index) {
        if (!file.isFile()) {
            return true;
        }

        // Example: with three names and two MD5s, index 2 has no sum, so an existing third file is
        // kept as it is.
        String predefinedMd5 = predefinedMd5s != null && md5Index >= 0 && md5Index < predefinedMd5s.length ?
                predefinedMd5s[md5Index] : null;
        if (predefinedMd5 == null) {
            return false;
        }

        // The comparison ignores case, so upper-case and lower-case hex sums both match.
        return !predefinedMd5.equalsIgnoreCase(FileUtils.fileToMD5(file));

    }

    private void copyFromAssets(String assetsDir, String assetsModelName) throws Exception {
        // If a plain file sits at the directory path, it is deleted and the directory is created
        // in its place, along with any missing parents.
        File assetsFile = new File(assetsDir);

        if (assetsFile.isFile()) {
            if (!assetsFile.delete()) {
                throw new Exception("delete file fail: " + assetsFile);
            }
        }

        if (!assetsFile.isDirectory()) {
            if (!assetsFile.mkdirs()) {
                throw new Exception("create dir fail: " + assetsFile);
            }
        }

        // An old copy is deleted first, because createNewFile returns false when the file exists,
        // and that is treated as a failure.
        assetsFile = new File(assetsDir, assetsModelName);
        if (assetsFile.isFile()) {
            if (!assetsFile.delete()) {
                throw new Exception("delete file fail: " + assetsFile);
            }
        }

        if (!assetsFile.createNewFile()) {
            throw new Exception("create file fail: " + assetsFile);
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The asset is opened by its bare name at the root of the assets, not under the target
            // directory's path.
            inputStream = context.getAssets().open(assetsModelName);
            outputStream = new FileOutputStream(assetsFile);

            IOUtils.copy(inputStream, outputStream);
        } finally {
            // Both streams are closed even if opening or copying throws; closeQuietly is given
            // null when a stream never opened.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }

    }

}
