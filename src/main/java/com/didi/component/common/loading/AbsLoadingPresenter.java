/*
 * Routes the presenter's loading calls to one LoadingWrapper. When none was attached, an
 * XPanelLoadingWrapper is created on first use. The wrapper is destroyed when the component is
 * removed.
 */
package com.didi.component.common.loading;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.global.loading.ILoadingable;

/**
 * A component presenter with a loading state, shown by the page's bottom panel unless another
 * wrapper is attached.
 */
public abstract class AbsLoadingPresenter<V extends IView> extends IPresenter<V> implements ILoadingable {

    private LoadingWrapper mLoadingWrapper;

    public AbsLoadingPresenter(ComponentParams params) {
        super(params);
    }

    /**
     * Call this before any loading call. Otherwise the default wrapper has already been created,
     * and this one replaces it from then on.
     */
    public void attachLoadingWrapper(LoadingWrapper wrapper) {
        mLoadingWrapper = wrapper;
    }

    protected LoadingWrapper getLoadingWrapper() {
        if (mLoadingWrapper == null) {
            mLoadingWrapper = new XPanelLoadingWrapper();
        }
        return mLoadingWrapper;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // super runs first. onDestroy then hides a loading that is still shown, so it ends with
        // the component. Unlike in the page presenter, onCreate is never called here.
        getLoadingWrapper().onDestroy();
    }

    @Override
    public void showLoading() {
        getLoadingWrapper().showLoading();
    }

    public void showMaskLayerLoading() {
        getLoadingWrapper().showMaskLayerLoading();
    }

    @Override
    public void showLoading(com.didi.global.loading.LoadingConfig config) {
        getLoadingWrapper().showLoading(config);
    }

    @Override
    public void hideLoading() {
        getLoadingWrapper().hideLoading();
    }

    @Override
    public boolean isLoading() {
        return getLoadingWrapper().isLoading();
    }
}
