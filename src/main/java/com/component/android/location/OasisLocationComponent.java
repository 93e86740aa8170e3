/*
 * Registers the reset-location component and picks both its view and its presenter by page ID. One
 * presenter contract thus serves several pages with different layouts and event handling.
 */
package com.component.android.location;

import android.view.ViewGroup;

import com.component.android.location.presenter.OasisCommonLocationPresenter;
import com.component.android.location.presenter.OasisConfirmLocationPresenter;
import com.component.android.location.presenter.OasisHomeLocationPresenter;
import com.component.android.location.presenter.OasisOnServiceLocationPresenter;
import com.component.android.location.view.OasisHomeLocationView;
import com.component.android.location.view.OasisLocationView;
import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;

@ComponentRegister(product = "vamos", type = "vas_reset_location")
public class OasisLocationComponent extends BaseComponent<IOasisLocationView, AbsOasisLocationPresenter> {

    private AbsOasisLocationPresenter mCurrentPresenter;

    @Override
    protected IOasisLocationView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        int pid = componentParams.pageID;
        // pages without a reset-location view
        if (pid == 10105 || pid == 10505) {
            return null;
        }
        // These pages use the home-style view built from the business context; every other page
        // gets the general view with the parent group.
        if (pid == 10001 || pid == 10102 || pid == 10502) {
            return new OasisHomeLocationView(componentParams.bizCtx.getContext());
        }
        return new OasisLocationView(componentParams, viewGroup);
    }

    @Override
    protected AbsOasisLocationPresenter onCreatePresenter(ComponentParams componentParams) {
        // Cleared before the switch so the field always holds the presenter created by this call.
        mCurrentPresenter = null;
        switch (componentParams.pageID) {
            case 10001:
                mCurrentPresenter = new OasisHomeLocationPresenter(componentParams);
                break;
            case 10201:
            case 10601:
            case 10104:
            // Pages 10105 and 10505 get no view from onCreateView but still receive the on-service
            // presenter; the base presenter methods guard against a null mView.
            case 10105:
            case 10504:
            case 10505:
                mCurrentPresenter = new OasisOnServiceLocationPresenter(componentParams);
                break;
            case 10102:
            case 10502:
                mCurrentPresenter = new OasisConfirmLocationPresenter(componentParams);
                break;
            // Any page ID not listed falls back to the common presenter.
            default:
                mCurrentPresenter = new OasisCommonLocationPresenter(componentParams);
                break;
        }
        return mCurrentPresenter;
    }
}
