/*
 * Adapts Glide 3 requests to the IBtsImageLoader interface so callers can load images into views
 * or download bitmaps without touching Glide directly. with() must be called first, because it
 * stores the RequestManager and Context that every later load, download and clearMemory call uses.
 * Each load method drops null or GONE views, turns the source into a Glide request through
 * dispatchImageSource, and picks a target by view type. An ImageView gets Glide's own handling or
 * a callback-aware BitmapTarget or GifTarget, while any other View gets ViewTarget, which paints
 * the bitmap as its background. Download methods return their DownloadTarget so it can later be
 * handed to cancel().
 */
package com.didi.beatles.im.glide3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.didi.beatles.im.IMCmLoader;
import com.didi.beatles.im.omega.IMTraceError;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.utils.imageloader.Animator;
import com.didi.beatles.im.utils.imageloader.BtsImageLoader;
import com.didi.beatles.im.utils.imageloader.Callback;
import com.didi.beatles.im.utils.imageloader.IBtsImageLoader;
import com.didi.beatles.im.utils.imageloader.IMImageRequestOptions;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.File;

/**
 * 一个用Glide实现的{@link com.didi.beatles.im.utils.imageloader.BtsImageLoader}
 *
 */
@ServiceProvider(IBtsImageLoader.class)
public final class BtsImageLoaderGlideModule implements IBtsImageLoader {

    private static final String TAG = "BtsImageLoaderGlideModule";
    /**
     * Set by with() and shared by every request this instance builds; it stays null if with() was
     * never called or Glide.with threw.
     */
    private RequestManager requestManager;
    /**
     * Used to build the round-corner transforms and for clearMemory(); it is stored even when
     * Glide.with fails.
     */
    private Context context;

    @Override
    public IBtsImageLoader with(Context context) {
        // Glide.with failures are logged and reported instead of thrown, and this still returns
        // the instance so call chains do not break.
        try {
            requestManager = Glide.with(context);
        } catch (Exception e) {
            IMLog.e(TAG, e);
            IMTraceError.trackError("im_sdk_glide", e);
        }
        this.context = context;
        return this;
    }


    @Override
    public void loadInto(Object src, View view) {
        // A null or GONE view ends the call silently, so no callback is fired.
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) { // Target为ImageView时处理GIF
            dispatchImageSource(src).into((ImageView) view);
        } else {
            // A plain View cannot show a drawable or GIF through Glide here, so the source is
            // decoded to a still Bitmap for ViewTarget to use as the background.
            dispatchImageSource(src).asBitmap().into(new ViewTarget(view, null));
        }
    }

    @Override
    public void loadInto(Object src, View view, Drawable placeholder) {
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) {
            // The placeholder is shown by Glide's ImageView target while loading; on other views
            // ViewTarget.onLoadStarted puts it into the background instead.
            dispatchImageSource(src).placeholder(placeholder).into((ImageView) view);
        } else {
            dispatchImageSource(src).asBitmap().placeholder(placeholder).into(new ViewTarget(view, null));
        }
    }

    @Override
    public void loadInto(Object src, View view, @DrawableRes int placeholderRes) {
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) {
            dispatchImageSource(src).placeholder(placeholderRes).into((ImageView) view);

        } else {
            dispatchImageSource(src).asBitmap().placeholder(placeholderRes).into(new ViewTarget(view, null));
        }
    }

    @Override
    public void loadInto(Object src, View view, @NonNull Callback cb) {
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) {
            // Even for an ImageView, decoding is forced to a Bitmap so the callback can be handed
            // the decoded bitmap; an animated GIF therefore shows as a still image on this path.
            dispatchImageSource(src).asBitmap().into(new BitmapTarget((ImageView) view, cb));
        } else {
            dispatchImageSource(src).asBitmap().into(new ViewTarget(view, cb));
        }
    }

    @Override
    public void loadIntoAsGif(Object src, View view, @NonNull Callback cb) {
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) {
            // A GifTarget animates the GIF in the ImageView; on other views the code falls back to
            // a still bitmap background with the same callback.
            dispatchImageSource(src).asGif().into(new GifTarget((ImageView) view, cb));
        } else {
            dispatchImageSource(src).asBitmap().into(new ViewTarget(view, cb));
        }
    }

    @Override
    public void loadIntoAsGif(Object src, View view, int placeholderRes, @NonNull Callback cb) {
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) {
            dispatchImageSource(src).asGif().placeholder(placeholderRes).into(new GifTarget((ImageView) view, cb));
        } else {
            dispatchImageSource(src).asBitmap().placeholder(placeholderRes).into(new ViewTarget(view, cb));
        }
    }

    @Override
    public void loadRoundInto(Object src, View view) {
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) {
            // The round transform is applied only on the ImageView branch; other views receive the
            // untransformed bitmap as their background.
            dispatchImageSource(src).transform(new BitmapTransformation[]{new IMGlideRoundTransform(context)}).into((ImageView) view);
        } else {
            dispatchImageSource(src).asBitmap().into(new ViewTarget(view, null));
        }
    }

    @Override
    public void loadRoundInto(Object src, int cornerSize, View view) {
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) {
            dispatchImageSource(src).transform(new BitmapTransformation[]{new IMGlideRoundTransform(context, cornerSize)}).into((ImageView) view);
        } else {
            dispatchImageSource(src).asBitmap().into(new ViewTarget(view, null));
        }
    }

    @Override
    public void loadRoundInto(Object src, View view, @DrawableRes int placeholderRes) {
        if (!assertValidView(view)) {
            return;
        }
        if (view instanceof ImageView) {
            dispatchImageSource(src).transform(new BitmapTransformation[]{new IMGlideRoundTransform(context)}).placeholder(placeholderRes).into((ImageView) view);
        } else {
            dispatchImageSource(src).asBitmap().placeholder(placeholderRes).into(new ViewTarget(view, null));
        }
    }

    @Override
    public Object download(String url, @NonNull Callback cb) {
        // The returned target is the handle the caller passes to cancel(), which clears Target
        // instances.
        DownloadTarget target = new DownloadTarget(cb);
        // The no-size SimpleTarget constructor lets Glide 3 deliver the bitmap at its original
        // size.
        requestManager.load(url).asBitmap()
                      .into(target);
        return target;
    }

    @Override
    public Object download(String url, @IntRange(from = 1) int width,
                           @IntRange(from = 1) int height, @NonNull Callback cb) {
        DownloadTarget target = new DownloadTarget(width, height, cb);
        // A width or height of zero or less fails at once through onFailed without starting any
        // request, yet the unused target is still returned.
        if (width > 0 && height > 0) {
            requestManager.load(url).asBitmap().into(target);
        } else {
            if (cb != null) {
                cb.onFailed();
            }
        }
        return target;
    }

    @Override
    public void loadInto(Object src, View view, @Nullable Animator animator, @Nullable IMImageRequestOptions options, @Nullable Callback cb) {
        if (!assertValidView(view)) {
            return;
        }
        GenericRequestBuilder builder;
        // Without an animator, dontAnimate turns off Glide's default fade so the bitmap appears at
        // once.
        if (animator == null) {
            builder = dispatchImageSource(src).asBitmap().dontAnimate();
        } else {
            builder = dispatchImageSource(src).asBitmap().animate(new AnimateWrapper(animator));
        }
        // The options mutate the builder in place, so the returned value is not needed; they must
        // be applied before into(), which starts the request.
        applyGlideBitmapRequestBuilder(builder, options);

        if (view instanceof ImageView) {
            builder.into(new BitmapTarget((ImageView) view, cb));
        } else {
            builder.into(new ViewTarget(view, cb));
        }
    }

    @Override
    public Object download(String url, @IntRange(from = 1) int width, @IntRange(from = 1) int height,
                           @Nullable IMImageRequestOptions options, @Nullable Callback cb) {
        DownloadTarget target = new DownloadTarget(width, height, cb);
        GenericRequestBuilder builder = requestManager.load(url).asBitmap();
        // Options such as override size or disk cache strategy are set here, before into() starts
        // the download.
        applyGlideBitmapRequestBuilder(builder, options);
        builder.into(target);
        return target;
    }

    /**
     * Copies each valid option onto the builder and returns the same builder; a null options
     * object leaves all of Glide's defaults, including its disk cache strategy.
     */
    private GenericRequestBuilder applyGlideBitmapRequestBuilder(GenericRequestBuilder builder, @Nullable IMImageRequestOptions options) {
        if (options == null) {
            return builder;
        }
        // Each option is applied only when its own validity check passes, so unset values never
        // overwrite Glide's defaults.
        if (options.isValidSizeMultiplier()) {
            builder.sizeMultiplier(options.getSizeMultiplier());
        }
        if (options.isValidOverrideSize()) {
            builder.override(options.getOverrideWidth(), options.getOverrideHeight());
        }
        if (options.isValidPlaceholderId()) {
            builder.placeholder(options.getPlaceholderId());
        }

        // Maps the SDK's cache modes onto Glide 3's: ALL to ALL and NONE to NONE, while DATA,
        // RESOURCE and any other value all end up as RESULT.
        DiskCacheStrategy strategy = DiskCacheStrategy.RESULT;
        if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.ALL) {
            strategy = DiskCacheStrategy.ALL;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.NONE) {
            strategy = DiskCacheStrategy.NONE;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.DATA) {
            strategy = DiskCacheStrategy.RESULT;
        } else if (options.getDiskCacheStrategy() == IMImageRequestOptions.DiskCacheStrategy.RESOURCE) {
            strategy = DiskCacheStrategy.RESULT;
        }

        builder.diskCacheStrategy(strategy);

        // centerCrop is not declared on GenericRequestBuilder, so the runtime type picks the cast;
        // a builder matching none of the three types keeps its original scaling.
        if (options.isValidCenterCrop()) {
            if (builder instanceof BitmapTypeRequest) {
                ((BitmapTypeRequest) builder).centerCrop();
            } else if (builder instanceof DrawableTypeRequest) {
                ((DrawableTypeRequest) builder).centerCrop();
            } else if (builder instanceof GifTypeRequest) {
                ((GifTypeRequest) builder).centerCrop();
            }
        }
        return builder;
    }

    @Override
    public void cancel(@NonNull Object cancelTarget) {
        // Accepts either an ImageView that was loaded into or a Target such as the one returned by
        // download(); any other object is ignored.
        if (cancelTarget instanceof ImageView) {
            Glide.clear((ImageView) cancelTarget);
        } else if (cancelTarget instanceof Target) {
            Glide.clear((Target) cancelTarget);
        }
    }

    @Override
    public void clearMemory() {
        // Does nothing until with() has stored a context; Glide requires this call to run on the
        // main thread.
        if (context != null) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * ImageViews keep the drawable request so GIFs can play, other views are forced to Bitmap, and
     * then either animation is turned off or the SDK animator is wrapped.
     */
    private GenericRequestBuilder dispatchAnimRequest(Object src, View view, @Nullable Animator animator) {
        GenericRequestBuilder builder;
        if (view instanceof ImageView) {
            builder = dispatchImageSource(src);
        } else {
            builder = dispatchImageSource(src).asBitmap();
        }
        return animator == null ? builder.dontAnimate() : builder.animate(new AnimateWrapper(animator));
    }

    /**
     * An Integer is loaded as a resource id and Uri, String and File each use their matching Glide
     * overload, so the caller's type chooses how Glide fetches the data.
     */
    private DrawableTypeRequest dispatchImageSource(Object src) {
        if (src instanceof Integer) {
            return requestManager.load((Integer) src);
        } else if (src instanceof Uri) {
            return requestManager.load((Uri) src);
        } else if (src instanceof String) {
            return requestManager.load((String) src);
        } else if (src instanceof File) {
            return requestManager.load((File) src);
        }
        // Any other source, including null, is logged and swapped for the literal string "null",
        // so callers always get a builder to chain on.
        IMLog.e("IM_SDK", "load image failed while the src = " + src);
        return requestManager.load("null");
    }

    private boolean assertValidView(View view) {
        // Only GONE is rejected, so INVISIBLE views are still loaded.
        return view != null && view.getVisibility() != View.GONE;
    }

    /**
     * Adapts the SDK Animator to Glide's ViewPropertyAnimation.Animator, which Glide calls with
     * the target view when the loaded image is shown.
     */
    private static class AnimateWrapper implements ViewPropertyAnimation.Animator {

        final Animator animator;

        public AnimateWrapper(Animator animator) {
            this.animator = animator;
        }

        @Override
        public void animate(View view) {
            animator.animate(view);
        }
    }

    /**
     * Target for views that are not ImageViews: it shows the placeholder and the result as the
     * view's background and reports progress to the callback.
     */
    private static class ViewTarget extends com.bumptech.glide.request.target.ViewTarget<View, Bitmap> {

        Callback cb;

        public ViewTarget(View view, Callback cb) {
            super(view);
            // A null callback is replaced with the shared empty callback, so the lifecycle methods
            // below can call cb without null checks.
            if (cb != null) {
                this.cb = cb;
            } else {
                this.cb = BtsImageLoader.getEmptyCallback();
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // The background is changed only when a placeholder was configured, so without one the
            // view keeps its current background during loading.
            if (placeholder != null) {
                IMCmLoader.getInstance()
                        .getViewUtil()
                        .setBackgroundCompat(view, placeholder);
            }
            cb.onStart();
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // The bitmap is wrapped with the view's Resources so the drawable uses the display
            // density before it becomes the background.
            IMCmLoader.getInstance()
                    .getViewUtil()
                    .setBackgroundCompat(view, new BitmapDrawable(view.getResources(), resource));
            cb.onSuccess(resource);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            // Glide's default failure handling runs first, then the caller is told through
            // onFailed.
            super.onLoadFailed(e, errorDrawable);
            cb.onFailed();
        }
    }

    /**
     * Lets the ImageView target display the bitmap and then forwards each lifecycle event to the
     * callback.
     */
    private class BitmapTarget extends BitmapImageViewTarget {
        private final Callback cb;

        private BitmapTarget(ImageView imageView, Callback cb) {
            super(imageView);
            if (cb != null) {
                this.cb = cb;
            } else {
                this.cb = BtsImageLoader.getEmptyCallback();
            }
        }

        @Override
        public void onLoadStarted(final Drawable placeholder) {
            super.onLoadStarted(placeholder);
            cb.onStart();
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            cb.onFailed();
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // super sets the bitmap on the ImageView before onSuccess runs, so the callback sees
            // the image already shown.
            super.onResourceReady(resource, glideAnimation);
            cb.onSuccess(resource);
        }
    }

    /**
     * Lets Glide's drawable target display and animate the GIF while the same start, failure and
     * success events reach the callback.
     */
    private class GifTarget extends GlideDrawableImageViewTarget {
        private final Callback cb;

        private GifTarget(ImageView imageView, Callback cb) {
            super(imageView);
            if (cb != null) {
                this.cb = cb;
            } else {
                this.cb = BtsImageLoader.getEmptyCallback();
            }
        }

        @Override
        public void onLoadStarted(final Drawable placeholder) {
            super.onLoadStarted(placeholder);
            cb.onStart();
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            cb.onFailed();
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            super.onResourceReady(resource, glideAnimation);
            // The result is a GlideDrawable, not a Bitmap, so onSuccess is called with null.
            cb.onSuccess(null);
        }
    }

    /**
     * View-less target for download(): the decoded bitmap reaches the caller only through the
     * callback.
     */
    private static class DownloadTarget extends SimpleTarget<Bitmap> {

        private final Callback cb;

        private DownloadTarget(Callback cb) {
            if (cb != null) {
                this.cb = cb;
            } else {
                this.cb = BtsImageLoader.getEmptyCallback();
            }
        }

        private DownloadTarget(int width, int height, Callback cb) {
            // The sized constructor makes Glide decode at the given width and height instead of
            // the original size.
            super(width, height);
            if (cb != null) {
                this.cb = cb;
            } else {
                this.cb = BtsImageLoader.getEmptyCallback();
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            cb.onStart();
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            cb.onFailed();
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            // Nothing is displayed here; ownership of the bitmap passes straight to the callback.
            cb.onSuccess(resource);
        }
    }
}
