/*
 * Loading-aware presenter group that attaches an XPanel loading wrapper when it is added. When the
 * view is an XPanelLoadingNormalFragment, loading is forwarded to that fragment. For any other
 * view, the wrapper is attached without a forward target.
 */
package com.didiglobal.vamos.template.common;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IGroupView;
import com.didi.global.loading.ILoadingable;
import com.didiglobal.oasis.common.loading.AbsLoadingPresenterGroup;

public class XPanelLoadingPresenterGroup<V extends IGroupView> extends AbsLoadingPresenterGroup<V> {

    public XPanelLoadingPresenterGroup(Context context, Bundle params) {
        super(context, params);
    }

    public XPanelLoadingPresenterGroup(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        // The wrapper must be attached before the parent's onAdd, so loading is available when
        // subclasses start their own setup.
        initPresenter();
        super.onAdd(savedInstanceState);
    }

    private void initPresenter() {
        XPanelLoadingWrapperImpl loadingWrapper = new XPanelLoadingWrapperImpl();
        if (mView instanceof XPanelLoadingNormalFragment) {
            loadingWrapper.setLoadingForwardBy((ILoadingable) mView);
        }
        attachLoadingWrapper(loadingWrapper);
    }
}
