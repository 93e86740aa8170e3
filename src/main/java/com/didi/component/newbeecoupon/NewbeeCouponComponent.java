package com.didi.component.newbeecoupon;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.newbeecoupon.presenter.AbsNewbeeCouponPresenter;
import com.didi.component.newbeecoupon.presenter.NewbeeCouponPresenter;
import com.didi.component.newbeecoupon.view.INewbeeCouponView;
import com.didi.component.newbeecoupon.view.NewbeeCouponView;

/**
 * Registered for product "ride" and type "newbee_coupon": the new passenger's coupon over the
 * home (1001), shown when the where-to card's coupon request says so.
 */
@ComponentRegister(product = "ride", type = "newbee_coupon")
public class NewbeeCouponComponent extends BaseComponent<INewbeeCouponView, AbsNewbeeCouponPresenter> {

    @Override
    protected AbsNewbeeCouponPresenter onCreatePresenter(ComponentParams params) {
        return new NewbeeCouponPresenter(params);
    }

    @Override
    protected INewbeeCouponView onCreateView(ComponentParams params, ViewGroup parent) {
        return new NewbeeCouponView(params, parent);
    }
}
