package com.didi.component.framework.base;

import android.os.Bundle;

import com.didi.component.common.AbsNormalFragment;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.PresenterGroup;
import com.didi.global.loading.ILoadingable;
import com.didi.global.loading.LoadingConfig;
import com.didi.sdk.app.INavigationListener;

/**
 * A page whose loading shows in its bottom panel: showing and hiding go out as the xpanel loading
 * events. As the business's entrance page it hears from the home screen when its home is left and
 * shown again, and tells its presenters.
 */
public abstract class XPanelLoadingNormalFragment<P extends PresenterGroup> extends AbsNormalFragment<P> implements ILoadingable, INavigationListener {

    private boolean mLoading;

    @Override
    public void onBackToHome() {
        onPopBackToHome(null);
    }

    @Override
    public void onPopBackToHome(Bundle bundle) {
        onBackHome(bundle);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(LoadingConfig config) {
        mLoading = true;
        BaseEventPublisher.getPublisher().publish("key_xpanel_loading_show", config == null ? new LoadingConfig() : config);
    }

    @Override
    public void hideLoading() {
        mLoading = false;
        BaseEventPublisher.getPublisher().publish("key_xpanel_loading_hide");
    }

    /** The page's loading shown in its top bar (the bottom panel's loading here). */
    public void showLoadingOnTitleBar() {
        showLoading();
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }
}
