package com.didi.global.loading;

import android.os.Bundle;
import android.view.Gravity;

/**
 * Options of one loading indicator: how it renders, where it sits and how long it waits before
 * it shows.
 */
public class LoadingConfig {
    private LoadingRenderType renderType = LoadingRenderType.ANIMATION;
    private int loadingGravity = Gravity.CENTER;
    private long startDelay;
    private Bundle renderParams;
    /** Which options were set on this config, so that {@link #merge} takes only those. */
    private boolean renderTypeSet, gravitySet, delaySet;

    public static LoadingConfig create() {
        return new LoadingConfig();
    }

    public LoadingConfig setRenderType(LoadingRenderType renderType) {
        this.renderType = renderType;
        renderTypeSet = true;
        return this;
    }

    public LoadingRenderType getRenderType() {
        return renderType;
    }

    public LoadingConfig setLoadingGravity(int gravity) {
        this.loadingGravity = gravity;
        gravitySet = true;
        return this;
    }

    public int getLoadingGravity() {
        return loadingGravity;
    }

    public LoadingConfig setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        delaySet = true;
        return this;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public LoadingConfig setRenderParams(Bundle renderParams) {
        this.renderParams = renderParams;
        return this;
    }

    public Bundle getRenderParams() {
        return renderParams;
    }

    /** Ends a chain of setters; the config itself. */
    public LoadingConfig build() {
        return this;
    }

    /** Takes over the options that {@code other} sets; the others keep their values here. */
    public LoadingConfig merge(LoadingConfig other) {
        if (other == null) {
            return this;
        }
        if (other.renderTypeSet) {
            setRenderType(other.renderType);
        }
        if (other.gravitySet) {
            setLoadingGravity(other.loadingGravity);
        }
        if (other.delaySet) {
            setStartDelay(other.startDelay);
        }
        if (other.renderParams != null) {
            renderParams = other.renderParams;
        }
        return this;
    }
}
