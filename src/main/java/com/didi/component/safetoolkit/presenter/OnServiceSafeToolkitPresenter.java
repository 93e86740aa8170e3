package com.didi.component.safetoolkit.presenter;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.core.ComponentParams;

/**
 * On-trip variant of the safety toolkit entry: shown while a police report is running or while
 * there is an order; hidden otherwise.
 */
public class OnServiceSafeToolkitPresenter extends AbsSafeToolkitPresenter {

    public OnServiceSafeToolkitPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected boolean refreshVisibility() {
        boolean show = GlobalSPUtil.getSFIsReportingPolice(mContext) || CarOrderHelper.getOrder() != null;
        mView.setVisibility(show);
        return show;
    }
}
