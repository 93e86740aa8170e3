package com.didi.component.business.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture from its url into an image view with Glide. */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static void glideLoad(Context context, String url, ImageView view) {
        if (context == null || view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /** As above; the placeholder shows while loading and when there is no url. */
    public static void glideLoad(Context context, String url, ImageView view, int placeholder) {
        if (context == null || view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }
}
