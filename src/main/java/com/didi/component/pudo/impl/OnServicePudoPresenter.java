/*
 * Drives the guide banner on the waiting-for-pickup screen, where it replaces the pudo content
 * area. The content view is set to GONE in both branches, so only the guide or nothing is visible.
 * The guide text uses the caller's title and tip. The walk guide photo from the current order's
 * map request data is added when that whole chain is non-null. Show and click events are keyed by
 * the order id and start address from CarOrderHelper, and are skipped when there is no current
 * order.
 */
package com.didi.component.pudo.impl;

import android.text.TextUtils;
import android.view.View;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class OnServicePudoPresenter extends PudoPresenter {

    public OnServicePudoPresenter(ComponentParams params) {
        super(params);

    }

    @Override
    protected void showPudoGuide(String title, String tipMessage) {
        if (TextUtils.isEmpty(tipMessage)) {
            mView.setPudoGuideVisibility(View.GONE);
            // The content area is hidden whether or not a tip exists, so an empty tip leaves the
            // whole component blank.
            mView.setPudoContentVisibility(View.GONE);
        } else {
            mView.setPudoContentVisibility(View.GONE);
            mView.setPudoGuideVisibility(View.VISIBLE);
            setPudoGuideData(title, tipMessage);
            showGuideOmega();
        }
    }

    @Override
    protected void setPudoGuideData(String title, String tipMessage) {
        CarOrder order = CarOrderHelper.getOrder();
        // Each link of the chain is checked in turn. If any is null, the guide falls back to the
        // same text with no photo.
        if (order != null && null != order.mapData
                && null != order.mapData.requestData
                && null != order.mapData.requestData.walkGuidePhoto) {
            mView.setPudoGuideMessage(mContext.getString(R.string.Global_Rider_airport_short_term_parking_Go_to_Inxs),
                    title, tipMessage, order.mapData.requestData.walkGuidePhoto);
        } else {
            mView.setPudoGuideMessage(mContext.getString(R.string.Global_Rider_airport_short_term_parking_Go_to_Inxs),
                    title, tipMessage, null);
        }
    }

    /**
     * 上车等候界面点击引导时的埋点
     */
    @Override
    protected void clickGuideOmega() {
        CarOrder order = CarOrderHelper.getOrder();
        // Unlike the confirm screen, no trace id is needed here; a current order is enough to log
        // the event.
        if (order != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", order.oid);
            map.put("point_name", order.startAddress.displayName);
            map.put("point_lng", order.startAddress.longitude);
            map.put("point_lat", order.startAddress.latitude);
            OmegaSDK.trackEvent("click_guidance_wait_pickup", "", map);
        }
    }

    @Override
    protected void showGuideOmega() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", order.oid);
            map.put("point_name", order.startAddress.displayName);
            map.put("point_lng", order.startAddress.longitude);
            map.put("point_lat", order.startAddress.latitude);
            OmegaSDK.trackEvent("show_guidance_wait_pickup", "", map);
            GLog.d("Omega show_guidance_wait_pickup");
        }
    }

}
