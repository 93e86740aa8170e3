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

    public static LoadingConfig create() {
        return new LoadingConfig();
    }

    public LoadingConfig setRenderType(LoadingRenderType renderType) {
        this.renderType = renderType;
        return this;
    }

    public LoadingRenderType getRenderType() {
        return renderType;
    }

    public LoadingConfig setLoadingGravity(int gravity) {
        this.loadingGravity = gravity;
        return this;
    }

    public int getLoadingGravity() {
        return loadingGravity;
    }

    public LoadingConfig setStartDelay(long startDelay) {
        this.startDelay = startDelay;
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
}
