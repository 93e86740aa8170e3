package com.didiglobal.vamos.template.common;

import android.os.Bundle;

import com.didi.component.core.PresenterGroup;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.loading.ILoadingable;
import com.didi.sdk.app.INavigationListener;
import com.didi.global.loading.LoadingConfig;
import com.didiglobal.oasis.common.component.AbsNormalFragment;

/**
 * Base of the vamos pages. Their components are looked up in the "vamos" product first, and the
 * page's loading (forwarded to it by its {@link XPanelLoadingPresenterGroup}) shows in the bottom
 * panel: showing and hiding go out as the vamos xpanel loading events.
 */
public abstract class XPanelLoadingNormalFragment<P extends PresenterGroup> extends AbsNormalFragment<P> implements ILoadingable, INavigationListener {

    private boolean mLoading;

    /** Builds one component that has no view of its own, with extras for its params. */
    protected void inflateViewlessComponent(String type, Bundle extras) {
        inflateComponent(type, null, null, extras);
    }

    @Override
    protected String currentProduct() {
        return "vamos";
    }

    /**
     * The entrance page (from the home screen) or a child page (the home page's per-role child,
     * from its parent) hears that the business is back on its home page: its presenters and its
     * own hook are told.
     */
    public void onBackToHome() {
        onPopBackToHome(null);
    }

    /** The home page (or its child) is shown again, with what the closing page handed back. */
    @Override
    public void onPopBackToHome(Bundle bundle) {
        if (mTopPresenter != null) {
            mTopPresenter.dispatchBackHome(bundle);
        }
        onBackHomeImpl();
    }

    /** The entrance page or a child page hears that the home page was left for another page. */
    public void onLeaveHome() {
        if (mTopPresenter != null) {
            mTopPresenter.dispatchLeaveHome();
        }
        onLeaveHomeImpl();
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(LoadingConfig config) {
        mLoading = true;
        BaseEventPublisher.getPublisher().publish("vas_event_key_xpanel_loading_show", config == null ? new LoadingConfig() : config);
    }

    /** The home page's loading while it waits for its first data. */
    public void showLoadingOnTitleBar() {
        showLoading();
    }

    @Override
    public void hideLoading() {
        mLoading = false;
        BaseEventPublisher.getPublisher().publish("vas_event_key_xpanel_loading_hide");
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }
}
