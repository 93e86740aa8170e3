/*
 * Drives the pickup-point guide banner on the confirm-pickup screen. A non-empty tip message shows
 * the banner and then logs a display event through OmegaSDK. An empty tip hides the banner. The
 * title argument is ignored here: setPudoGuideData always uses two fixed string resources plus the
 * tip, with no image. Both the show and click tracking need the estimate trace id, the current RPC
 * point and the airport pickup model from the base presenter, and skip the event otherwise.
 */
package com.didi.component.pudo.impl;

import android.text.TextUtils;
import android.view.View;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class ConfirmPudoPresenter extends PudoPresenter {

    public ConfirmPudoPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void showPudoGuide(String title, String tipMessage) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the banner and no show
        // event is logged.
        if (TextUtils.isEmpty(tipMessage)) {
            mView.setPudoGuideVisibility(View.GONE);
        } else {
            mView.setPudoGuideVisibility(View.VISIBLE);
            // The content is set before tracking, so the show event fires only once the banner has
            // its text.
            setPudoGuideData(title, tipMessage);
            showGuideOmega();
        }
    }

    @Override
    protected void setPudoGuideData(String title, String tipMessage) {
        // The last argument is null, so this screen never shows a guide photo, unlike the
        // on-service screen.
        mView.setPudoGuideMessage(mContext.getString(R.string.Global_Rider_airport_short_term_parking_Go_to_Inxs),
                mContext.getString(R.string.pudo_guide_subtitle), tipMessage, null);
    }

    /**
     * 确认上车点界面点击引导时的埋点
     */
    @Override
    protected void clickGuideOmega() {
        String traceId = FormStore.getInstance().getEstimateModelTraceId();
        if (null != traceId && mCurRpcPoi != null && mAirPortPickUpModel != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("bubble_id", traceId);
            map.put("function_area", mCurPudoTerminalItem.areaInfo.name);
            map.put("point_name", mCurRpcPoi.base_info.displayname);
            map.put("point_lng", mCurRpcPoi.base_info.lng);
            map.put("point_lat", mCurRpcPoi.base_info.lat);
            map.put("fence_id", mfenceInfo.fenceId);
            // Only the click event adds the subdivision id; the matching show event below sends
            // the other fields but not this one.
            map.put("pudoSubdivisionID", mCurPudoTerminalItem.areaInfo.id);
            OmegaSDK.trackEvent("click_guidance_confirm_pickup", "", map);
        }
    }

    @Override
    protected void showGuideOmega() {
        String traceId = FormStore.getInstance().getEstimateModelTraceId();
        if (null != traceId && mCurRpcPoi != null && mAirPortPickUpModel != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("bubble_id", traceId);
            map.put("function_area", mCurPudoTerminalItem.areaInfo.name);
            map.put("point_name", mCurRpcPoi.base_info.displayname);
            map.put("point_lng", mCurRpcPoi.base_info.lng);
            map.put("point_lat", mCurRpcPoi.base_info.lat);
            map.put("fence_id", mfenceInfo.fenceId);
            OmegaSDK.trackEvent("show_guidance_confirm_pickup", "", map);
            GLog.d("Omega show_guidance_confirm_pickup");
        }
    }
}
