/*
 * Uses the same loading routing as the component presenter, with a lazily made
 * XPanelLoadingWrapper as the default, but ties the wrapper to more of the page's life. onAdd and
 * onBackHome call the wrapper's onCreate, while onLeaveHome and onRemove call its onDestroy.
 * Because LoadingWrapper.onDestroy hides a running loading, leaving or removing the page ends any
 * loading shown, and that loading is not shown again on return.
 */
package com.didi.component.common.loading;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IGroupView;
import com.didi.component.core.PresenterGroup;
import com.didi.global.loading.ILoadingable;
import com.didi.global.loading.LoadingConfig;

/**
 * A page presenter with a loading state; the wrapper lives from add to remove and is dropped
 * while the page is left for another.
 */
public abstract class AbsLoadingPresenterGroup<V extends IGroupView> extends PresenterGroup<V> implements ILoadingable {

    private LoadingWrapper mLoadingWrapper;

    public AbsLoadingPresenterGroup(Context context, Bundle arguments) {
        super(context, arguments);
    }

    public AbsLoadingPresenterGroup(ComponentParams params) {
        super(params);
    }

    /**
     * Attach before onAdd, so that the attached wrapper gets onCreate instead of the default one.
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
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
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
        // Pairs with onLeaveHome. Each return to the page calls onCreate again, after super has
        // handled the return.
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

    /**
     * Not part of ILoadingable. The mask variant also makes the base wrapper's spinner layer take
     * touches.
     */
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
