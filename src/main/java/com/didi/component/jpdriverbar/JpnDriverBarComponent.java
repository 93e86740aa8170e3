/*
 * Registers the driver bar component for product ride and type jp_new_driver_bar, and builds its
 * view and presenter. The view variant depends on page ID and order state: on page 1010, an order
 * in service gets the small view and any other order gets the big one. Every other page ID, 1015
 * included, gets the small view. Each variant is paired with JpnDriverBarPresenter.
 */
package com.didi.component.jpdriverbar;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.jpdriverbar.presenter.JpnDriverBarPresenter;
import com.didi.component.jpdriverbar.view.JpnDriverBarViewNewBig;
import com.didi.component.jpdriverbar.view.JpnDriverBarViewNewSmall;

@ComponentRegister(product = "ride",
        type = "jp_new_driver_bar")
public class JpnDriverBarComponent extends BaseComponent<IJpnDriverBarView, AbsJpnDriverBarPresenter> {

    @Override
    protected IJpnDriverBarView onCreateView(ComponentParams params, ViewGroup parentContainer) {

        // Only this branch can return the big view, the one variant on which the presenter shows
        // the IM hint.
        if (params.pageID == 1010) {
            if (CarOrderHelper.isOnService()) {
                return new JpnDriverBarViewNewSmall(params.getActivity(), parentContainer);
            }
            return new JpnDriverBarViewNewBig(params.getActivity(), parentContainer);
        } else if (params.pageID == 1015) {
            return new JpnDriverBarViewNewSmall(params.getActivity(), parentContainer);
        }
        return new JpnDriverBarViewNewSmall(params.getActivity(), parentContainer);
    }

    @Override
    protected AbsJpnDriverBarPresenter onCreatePresenter(ComponentParams params) {
        return new JpnDriverBarPresenter(params);
    }
}
