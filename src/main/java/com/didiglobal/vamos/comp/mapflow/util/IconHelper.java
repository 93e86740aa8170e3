package com.didiglobal.vamos.comp.mapflow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The car icon on the trip map. A server icon is used once it has been fetched into the cache
 * (the image loader hands it in); until then the default drawable stands in.
 */
public final class IconHelper {

    private static final IconHelper INSTANCE = new IconHelper();

    private final Map<String, Bitmap> mLoaded = new HashMap<>();

    private IconHelper() {
    }

    public static IconHelper getInstance() {
        return INSTANCE;
    }

    /** Keeps a fetched icon for its url. */
    public synchronized void putIcon(String url, Bitmap bitmap) {
        if (!TextUtils.isEmpty(url) && bitmap != null) {
            mLoaded.put(url, bitmap);
        }
    }

    /** The icon of the url has been fetched. */
    public synchronized boolean hasIcon(String url) {
        return !TextUtils.isEmpty(url) && mLoaded.containsKey(url);
    }

    public synchronized BitmapDescriptor getSmoothDriverIcon(Context context, String url, int defaultRes) {
        Bitmap bitmap = TextUtils.isEmpty(url) ? null : mLoaded.get(url);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), defaultRes);
        }
        return bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap) : BitmapDescriptorFactory.fromResource(context, defaultRes);
    }
}
