/*
 * Controls the new-user coupon overlay on the home page by reacting to three bus events: show
 * coupon, hide coupon, and destination clicked. A show event with data tracks an impression,
 * stores the discount values, asks the home panel to hide and fills the view. The hide event and a
 * mask click dismiss the overlay and ask the panel to show again. A destination click only
 * dismisses it. The listeners are subscribed in onAdd and unsubscribed in onRemove, so events
 * reach the presenter only while it is attached.
 */
package com.didi.component.newbeecoupon.presenter;

import android.os.Bundle;
import android.view.View;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.model.HomeCouponPerception;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.newbeecoupon.util.NewbeeCouponUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class NewbeeCouponPresenter extends AbsNewbeeCouponPresenter {


    /**
     * Copied from the last shown coupon so that the later fold event can report the same values.
     * Before any coupon is shown they hold 0 and null.
     */
    int discount;
    String discount_text;

    public NewbeeCouponPresenter(ComponentParams params) {
        super(params);
    }

    private BaseEventPublisher.OnEventListener mReceiveCouponListener = new BaseEventPublisher.OnEventListener<HomeCouponPerception>() {
        @Override
        public void onEvent(String key, HomeCouponPerception param) {
            if ("event_show_newbee_coupon".equals(key)) {
                // A null payload or showCoupon false dismisses the overlay instead of showing it,
                // so one event key handles both cases.
                if (param != null && param.showCoupon) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("discount", param.couponCount);
                    params.put("discount_text", param.couponText);
                    discount = param.couponCount;
                    discount_text = param.couponText;
                    GlobalOmegaUtils.trackEvent("pas_home_registrationCouponMask_sw", params);
                    // 通知首页收起xpanel
                    BaseEventPublisher.getPublisher().publishSticky("event_xpanel_request_hide");
                    mView.show();
                    mView.setCouponTopText(param.topText);
                    mView.setCouponTitle(param.titleText);
                    mView.setCouponDiscountText(NewbeeCouponUtil.getBoldStyleText(param.couponText));
                    mView.setCouponDiscountDesc(param.tipText);
                    mView.setCouponDiscountDate(param.validTimeText);
                    // The card background is chosen from the numeric couponCount, not from the
                    // text.
                    mView.showNormalCardBg(param.couponCount);
                } else {
                    mView.dismiss();
                }
            }
        }
    };

    private BaseEventPublisher.OnEventListener mCouponHiddenListener = new BaseEventPublisher.OnEventListener<HomeCouponPerception>() {
        @Override
        public void onEvent(String key, HomeCouponPerception param) {
            // Unlike the other two listeners, this one checks mView for null before using it.
            if ("event_hiden_newbee_coupon".equals(key) && mView != null) {
                // Only report when the overlay is actually shown.
                if (mView.isShown()) {//显示后才上报
                    Map<String, Object> params = new HashMap<>();
                    // The discount fields come from the stored copies, not from the hide payload.
                    // The payload only decides whether they are added: with a non-null payload
                    // after a 15 discount was shown, the fold event reports 15; with a null
                    // payload it sends an empty map.
                    if (param != null) {
                        params.put("discount", discount);
                        params.put("discount_text", discount_text);
                    }
                    GlobalOmegaUtils.trackEvent("pas_home_registrationCouponMask_fold", params);
                }
                mView.dismiss();
                // The overlay is dismissed and the panel restore is requested even when the
                // overlay was not showing.
                doPublish("event_xpanel_request_show");
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mDestinationClickedListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent param) {
            if ("event_destination_clicked".equals(key)) {
                // Only report when the overlay is actually shown.
                if (mView.isShown()) {//显示后才上报
                    OmegaSDK.trackEvent("pas_home_registrationCouponMask_recsugarea_ck");
                }
                // Unlike a mask click or a hide event, a destination click does not request the
                // panel to reappear.
                mView.dismiss();
            }
        }
    };

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The same listener instances are kept in fields so that onRemove can unsubscribe exactly
        // these objects.
        subscribe("event_show_newbee_coupon", mReceiveCouponListener);
        subscribe("event_destination_clicked", mDestinationClickedListener);
        subscribe("event_hiden_newbee_coupon", mCouponHiddenListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_show_newbee_coupon", mReceiveCouponListener);
        unsubscribe("event_destination_clicked", mDestinationClickedListener);
        unsubscribe("event_hiden_newbee_coupon", mCouponHiddenListener);
    }

    @Override
    public void onMaskClicked() {
        OmegaSDK.trackEvent("pas_home_registrationCouponMask_close_ck");
        mView.dismiss();
        // 通知首页显示出xpanel
        doPublish("event_xpanel_request_show");
    }


    @Override
    public void onCouponCardClick(View view) {
    }

    @Override
    public void onOpenSugClick() {
    }
}
