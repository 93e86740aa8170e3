package com.didiglobal.oasis.common.loading;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.global.loading.ILoadingable;
import com.didi.global.loading.LoadingConfig;

/**
 * Component presenter that forwards the ILoadingable calls to a LoadingWrapper (by default the
 * panel's loading, through events). The wrapper's create and destroy follow the presenter's add
 * and remove and its leaving and returning home, as in AbsLoadingPresenterGroup.
 */
public abstract class AbsLoadingPresenter<V extends IView> extends IPresenter<V> implements ILoadingable {

    private LoadingWrapper mLoadingWrapper;

    public AbsLoadingPresenter(Context context) {
        super(context);
    }

    public AbsLoadingPresenter(ComponentParams params) {
        super(params);
    }

    public void attachLoadingWrapper(LoadingWrapper mLoadingWrapper) {
        this.mLoadingWrapper = mLoadingWrapper;
    }

    /**
     * Falls back to an XPanelLoadingWrapper when none was attached. A custom wrapper must be
     * attached before onAdd, or the default one receives onCreate instead.
     */
    protected LoadingWrapper getLoadingWrapper() {

        if (mLoadingWrapper == null) {
            mLoadingWrapper = new XPanelLoadingWrapper();
        }
        return mLoadingWrapper;
    }

    @Override
    protected void onAdd(Bundle arg) {
        super.onAdd(arg);
        getLoadingWrapper().onCreate();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        getLoadingWrapper().onDestroy();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        // Returning home recreates what onLeaveHome destroyed, so the pair can repeat any number
        // of times.
        getLoadingWrapper().onCreate();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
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
    public void showLoading(LoadingConfig config) {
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
