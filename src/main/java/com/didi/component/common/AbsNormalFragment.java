package com.didi.component.common;

import android.os.Bundle;

import com.didi.component.base.AbsBaseBizFragment;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.common.loading.LoadingWrapper;
import com.didi.component.core.PresenterGroup;
import com.didi.global.loading.ILoadingHolder;
import com.didi.global.loading.LoadingConfig;
import com.didi.sdk.app.BusinessContext;

/**
 * Base of the ride product's pages: the business id comes from the page's arguments, else from
 * the business context.
 */
public abstract class AbsNormalFragment<P extends PresenterGroup> extends AbsBaseBizFragment<P> {

    @Override
    protected int getBidFromBundle(Bundle arguments) {
        return arguments == null ? 0 : arguments.getInt("extra_base_current_bid");
    }

    @Override
    protected int getBidFromBusinessContext(BusinessContext businessContext) {
        return BusinessUtils.getCurrentBID(businessContext);
    }

    @Override
    protected void onBIDPopulated(int bid) {
    }

    @Override
    protected String currentProduct() {
        return "ride";
    }

    private LoadingWrapper mLoadingWrapper;

    /** The page's loading: a spinner over the page's fallback view when the page is a loading holder. */
    private LoadingWrapper getLoadingWrapper() {
        if (mLoadingWrapper == null) {
            mLoadingWrapper = new LoadingWrapper();
            if (this instanceof ILoadingHolder) {
                mLoadingWrapper.setLoadingShowOn((ILoadingHolder) this);
            }
        }
        return mLoadingWrapper;
    }

    public void showLoading() {
        getLoadingWrapper().showLoading();
    }

    public void showLoading(LoadingConfig config) {
        getLoadingWrapper().showLoading(config);
    }

    public void hideLoading() {
        getLoadingWrapper().hideLoading();
    }

    public boolean isLoading() {
        return getLoadingWrapper().isLoading();
    }

    /** The page's loading look; none by default. */
    public LoadingConfig getLoadingConfig() {
        return null;
    }
}
