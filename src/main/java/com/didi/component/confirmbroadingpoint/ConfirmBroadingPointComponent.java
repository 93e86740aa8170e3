package com.didi.component.confirmbroadingpoint;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.confirmbroadingpoint.impl.ConfirmBroadingPointPresenter;
import com.didi.component.confirmbroadingpoint.view.ConfirmBroadingPointView;
import com.didi.component.core.ComponentParams;

/**
 * The boarding-point panel of the ride confirm page ("confirm_broading_point"): the pick-up step
 * after the first confirm, shown in the page's popup while the map's pin picks the point; its
 * confirm sends the order.
 */
@ComponentRegister(product = "ride", type = "confirm_broading_point")
public class ConfirmBroadingPointComponent extends BaseComponent<IConfirmBroadingPointView, AbsConfirmBroadingPointPresenter> {

    @Override
    protected IConfirmBroadingPointView onCreateView(ComponentParams params, ViewGroup container) {
        return new ConfirmBroadingPointView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsConfirmBroadingPointPresenter onCreatePresenter(ComponentParams params) {
        return new ConfirmBroadingPointPresenter(params);
    }
}
