// Stand-in for the maker's Nova app framework (skeleton), which the soda pages build on: image loading of a scope, handed on to Glide.
package com.didi.app.nova.skeleton.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.didi.app.nova.skeleton.ScopeContext;

import android.graphics.drawable.Drawable;

public final class Fly {
    private Fly() {
    }

    public static Request with(ScopeContext scopeContext) {
        return new Request();
    }

    public static void clear(ImageView view) {
        Glide.with(view.getContext()).clear(view);
    }

    /** One image request; into() starts it. */
    public static final class Request {
        private Object model;
        private int width;
        private int height;
        private boolean skipMemory;
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
        private boolean centerCrop;

        public Request load(Object model) {
            this.model = model;
            return this;
        }

        public Request override(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Request skipMemory(boolean skip) {
            skipMemory = skip;
            return this;
        }

        public Request diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        public void into(ImageView view) {
            RequestBuilder<Drawable> builder = Glide.with(view.getContext()).load(model)
                    .skipMemoryCache(skipMemory).diskCacheStrategy(diskCacheStrategy);
            if (width > 0 && height > 0) {
                builder = builder.override(width, height);
            }
            if (centerCrop) {
                builder = builder.centerCrop();
            }
            builder.into(view);
        }
    }
}
