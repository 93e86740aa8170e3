/*
 * Start a Glide load of a URL into an ImageView, with each request tied to the lifecycle of the
 * given context through Glide.with. The helpers differ only in placeholder, bitmap transformation
 * and whether the default fade is turned off.
 */
package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.didi.sdk.view.CircleTransform;

public class OasisGlideUtils {

    /**
     *设置静图
     */
    public static void setImageView(Context context, ImageView iv, String url) {
        // dontAnimate makes the loaded image appear without a fade; no placeholder or
        // transformation is set here.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .into(iv);
    }

    /**
     *设置圆形头像
     */
    public static void setCircleImageView(Context context, ImageView iv, String url,int placeholder) {
        // The circle crop applies to the loaded image only, not to the placeholder resource.
        // Unlike the other helpers, this one leaves the default animation on.
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .transform(new CircleTransform(context))
                .into(iv);
    }

    /**
     *设置自定义变换效果
     */
    public static void setBitmapTransformImageView(Context context, ImageView iv, String url,int placeholder,
                                                   BitmapTransformation trans) {
        // The caller-supplied trans is applied to the loaded bitmap; the placeholder is shown
        // untransformed.
        Glide.with(context)
                .load(url)
                .transform(trans)
                .placeholder(placeholder)
                .into(iv);

    }

    /**
     *设置占位图
     */
    public static void setImageViewWithPlaceHolder(Context context, ImageView iv, String url,int placeholder) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .dontAnimate()
                .into(iv);
    }
}
