/*
 * Holds line styling settings built through the nested Builder. Each setter stores one value and
 * returns the builder for chaining, build() copies its fields into a new ILineOptions, and the
 * getters read them back.
 */
package com.didi.map.global.component.line.view.options;

import android.graphics.Color;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class ILineOptions {

    private int zIndex;
    private int color;
    private float spacing;
    private float width;
    private List<LatLng> routes;
    private boolean visible;
    private long animationTime;
    private int dottedIconRes;

    public ILineOptions(Builder builder) {

        zIndex = builder.zIndex;
        color = builder.color;
        spacing = builder.spacing;
        width = builder.width;
        // The route list reference is taken as is; it stays null unless routes() was called.
        routes = builder.routes;
        visible = builder.visible;
        animationTime = builder.animationTime;
        dottedIconRes = builder.dottedIconRes;
    }

    public static class Builder {

        /**
         * These defaults apply to any field the caller does not set: zIndex 1, spacing 10, width
         * 6, visible, and 1000 ms animation.
         */
        private int zIndex = 1;
        private int color = Color.parseColor("#999999");
        private float spacing = 10f;
        private float width = 6f;
        /**
         * No default here, so getRoutes returns null when routes() is never called.
         */
        private List<LatLng> routes;
        private boolean visible = true;
        private long animationTime = 1000;
        private int dottedIconRes = 2131230996;

        public Builder() {
        }

        public ILineOptions build() {
            // Each call builds a new options object from the builder's current values, so one
            // builder can produce several variants.
            return new ILineOptions(this);
        }

        public Builder zIndex(int zIndex) {
            this.zIndex = zIndex;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder spacing(float spacing) {
            this.spacing = spacing;
            return this;
        }

        /**
         * 单位：毫秒
         */
        public Builder animationTime(long animationTime) {
            this.animationTime = animationTime;
            return this;
        }

        public Builder dottedIconRes(int dottedIconRes) {
            this.dottedIconRes = dottedIconRes;
            return this;
        }

        public Builder width(float width) {
            this.width = width;
            return this;
        }

        public Builder routes(List<LatLng> routes) {
            this.routes = routes;
            return this;
        }

        public Builder visible(boolean visible) {
            this.visible = visible;
            return this;
        }
    }

    public int getzIndex() {
        return zIndex;
    }

    public int getColor() {
        return color;
    }

    public float getSpacing() {
        return spacing;
    }

    public float getWidth() {
        return width;
    }

    public List<LatLng> getRoutes() {
        return routes;
    }

    public boolean getVisible() {
        return visible;
    }

    public long getAnimationTime() {
        return animationTime;
    }

    public int getDottedIconRes() {
        return dottedIconRes;
    }
}
