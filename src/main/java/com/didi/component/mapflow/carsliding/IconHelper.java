package com.didi.component.mapflow.carsliding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.common.map.model.BitmapDescriptor;

/**
 * The car icons of the ride maps, kept with the trip map's (one cache of fetched icons: the vamos
 * map's IconHelper). The icon the MIS configuration names for a car type is fetched once; until
 * it is in, the default drawable stands in.
 */
public final class IconHelper {

    private static final IconHelper INSTANCE = new IconHelper();

    /** Told when a fetched icon has come in, so the map can draw it. */
    public interface IconChangeListener {
        void iconChange();
    }

    private IconHelper() {
    }

    public static IconHelper getInstance() {
        return INSTANCE;
    }

    private static com.didiglobal.vamos.comp.mapflow.util.IconHelper cache() {
        return com.didiglobal.vamos.comp.mapflow.util.IconHelper.getInstance();
    }

    public BitmapDescriptor getSmoothDriverIcon(Context context, String url, int defaultRes) {
        return cache().getSmoothDriverIcon(context, url, defaultRes);
    }

    public boolean haveCache(String url) {
        return cache().hasIcon(url);
    }

    /**
     * Fetches the icon of the url into the cache; with notify the listener is told once it is in.
     * A failed fetch leaves the default drawable.
     */
    public void requestMisIcon(Context context, final String url, final boolean notify, final IconChangeListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                cache().putIcon(url, resource);
                if (notify && listener != null) {
                    listener.iconChange();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
