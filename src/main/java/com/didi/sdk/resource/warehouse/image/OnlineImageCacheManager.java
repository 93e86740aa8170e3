package com.didi.sdk.resource.warehouse.image;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Tells whether an online image is already in the image loader's disk cache (for the
 * image-load tracking of the resource warehouse).
 */
public final class OnlineImageCacheManager {

    private final Context mContext;

    private OnlineImageCacheManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static OnlineImageCacheManager getInstance(Context context) {
        return new OnlineImageCacheManager(context);
    }

    /** True when the loader ("Glide") has the URL on disk; false for any other loader or on doubt. */
    public boolean hasCache(String url, String loader) {
        if (url == null || !"Glide".equals(loader)) {
            return false;
        }
        try {
            File file = Glide.with(mContext).downloadOnly().load(url)
                    .onlyRetrieveFromCache(true).submit().get(50, TimeUnit.MILLISECONDS);
            return file != null && file.exists();
        } catch (ExecutionException | InterruptedException | TimeoutException | IllegalArgumentException e) {
            return false;
        }
    }
}
