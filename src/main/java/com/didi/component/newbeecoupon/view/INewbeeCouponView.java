package com.didi.component.newbeecoupon.view;

import com.didi.component.common.model.HomeNewCouponModel;
import com.didi.component.core.IView;
import com.didi.component.newbeecoupon.presenter.AbsNewbeeCouponPresenter;

/**
 * The new-user coupon card laid over home.
 */
public interface INewbeeCouponView extends IView<AbsNewbeeCouponPresenter> {

    void show();

    void dismiss();

    void setListData(HomeNewCouponModel model);

    void setButtonText(String s);

    /** Single or plural card background by coupon count; below one hides the card. */
    void showNormalCardBg(int couponNum);

    void showFallbackCardBg();

    void setCouponTitle(CharSequence title);

    void setCouponDiscountText(CharSequence text);

    void setCouponDiscountDesc(CharSequence text);

    void setCouponDiscountDate(CharSequence date);

    void setCouponDescribe(CharSequence describe);

    void setTopDistance(int dp);

    void setCouponTopText(CharSequence text);

    boolean isShown();
}
