/*
 * Puts a full-size frame holding a spinner over the activity's content view and takes it away
 * again. The single loadingView field is both the loading flag and the handle that hideLoading
 * removes, so at most one layer exists at a time. The default config centres the spinner.
 */
package com.didi.global.loading.app;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.loading.ILoadingHolder;
import com.didi.global.loading.ILoadingable;
import com.didi.global.loading.LoadingConfig;

/**
 * An activity that can show a loading indicator over its content; the mask variant also takes
 * the touches so that nothing is pressed while loading.
 */
public abstract class AbsLoadingActivity extends FragmentActivity implements ILoadingable, ILoadingHolder {

    private View loadingView;

    @Override
    public void showLoading() {
        showLoading(getLoadingConfig());
    }

    @Override
    public void showLoading(LoadingConfig config) {
        // A null config falls back to the activity's default config.
        show(false, config == null ? getLoadingConfig() : config);
    }

    /** Loading with a mask that keeps touches from the page below. */
    public void showMaskLayerLoading() {
        show(true, getLoadingConfig());
    }

    private void show(boolean mask, LoadingConfig config) {
        // If a layer is already shown or the activity is finishing, nothing happens, so repeated
        // calls never stack spinners.
        if (loadingView != null || isFinishing()) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout layer = new FrameLayout(this);
        // The layer is clickable only for the mask variant; a clickable layer takes the touches,
        // and a plain one lets them pass to the page.
        layer.setClickable(mask);
        ProgressBar bar = new ProgressBar(this);
        layer.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, config.getLoadingGravity()));
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = layer;
    }

    @Override
    public void hideLoading() {
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        // The field is cleared even when the layer had no parent, so isLoading becomes false and a
        // later show can add a new layer.
        loadingView = null;
    }

    @Override
    public boolean isLoading() {
        return loadingView != null;
    }

    @Override
    public LoadingConfig getLoadingConfig() {
        return LoadingConfig.create().setLoadingGravity(Gravity.CENTER);
    }

    @Override
    public View getFallbackView() {
        return null;
    }
}
