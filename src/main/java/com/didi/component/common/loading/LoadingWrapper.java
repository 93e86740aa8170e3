/*
 * Keeps its own loading flag and does one of two things. It either forwards show and hide to the
 * loadable set with setLoadingForwardBy, which then takes over entirely, or it adds a full-size
 * layer with a centred ProgressBar to the holder's fallback view. The layer is built once per show
 * cycle and removed on hide. Without a holder, or when the fallback is not a ViewGroup, only the
 * flag changes.
 */
package com.didi.component.common.loading;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.didi.global.loading.ILoadingHolder;
import com.didi.global.loading.ILoadingable;
import com.didi.global.loading.LoadingConfig;

/**
 * Shows a loading state for a presenter or view: forwarded to another loadable when one is set,
 * otherwise as a spinner over the holder's fallback view.
 */
public class LoadingWrapper implements ILoadingable {

    private ILoadingHolder mHolder;

    private ILoadingable mForward;

    private View mSpinner;

    /**
     * Set by show and cleared by hide even when forwarding, so it reflects this wrapper's calls,
     * not the forward target's state.
     */
    private boolean mLoading;

    public void setLoadingShowOn(ILoadingHolder holder) {
        mHolder = holder;
    }

    public void setLoadingForwardBy(ILoadingable forward) {
        mForward = forward;
    }

    public void onCreate() {
    }

    public void onDestroy() {
        if (mLoading) {
            hideLoading();
        }
    }

    @Override
    public void showLoading() {
        showLoading(mHolder != null ? mHolder.getLoadingConfig() : null);
    }

    /** Loading that also blocks touches on what it covers. */
    public void showMaskLayerLoading() {
        showLoading();
        if (mSpinner != null) {
            // Only the local spinner layer can be made clickable. When forwarding, or when no
            // layer exists, this is a plain loading.
            mSpinner.setClickable(true);
        }
    }

    @Override
    public void showLoading(LoadingConfig config) {
        mLoading = true;
        if (mForward != null) {
            mForward.showLoading(config);
            return;
        }
        View fallback = mHolder != null ? mHolder.getFallbackView() : null;
        // A second show while the layer exists adds nothing. The config only matters to the
        // forward target.
        if (mSpinner == null && fallback instanceof ViewGroup) {
            ProgressBar bar = new ProgressBar(fallback.getContext());
            FrameLayout layer = new FrameLayout(fallback.getContext());
            layer.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            ((ViewGroup) fallback).addView(layer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSpinner = layer;
        }
    }

    @Override
    public void hideLoading() {
        mLoading = false;
        if (mForward != null) {
            mForward.hideLoading();
        }
        if (mSpinner != null && mSpinner.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSpinner.getParent()).removeView(mSpinner);
        }
        // Cleared even if the layer had no parent, so the next show builds a fresh one.
        mSpinner = null;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }
}
