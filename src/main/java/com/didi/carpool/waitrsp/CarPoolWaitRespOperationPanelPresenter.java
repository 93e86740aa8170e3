/*
 * Carpool version of the bottom operation panel shown while an order waits for a response, adding
 * analytics on top of the inherited cancel flow. Clicking cancel, showing the cancel dialog and
 * choosing a dialog action each send their own event through trackEvent. Only dialog action 1 also
 * publishes the cancel-order event. Every event carries the bubble id and the inherited wait time,
 * plus pickup and current coordinates when an order exists.
 */
package com.didi.carpool.waitrsp;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.LocationController;
import com.didi.component.common.util.SearchIdUploadManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.operationpanel.impl.presenter.GlobalWaitRespOperationPanelPresenter;
import com.didi.sdk.address.address.entity.Address;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.HashMap;
import java.util.Map;

/**
 * RequestState为Waiting时的底部操作面板
 */
public class CarPoolWaitRespOperationPanelPresenter extends GlobalWaitRespOperationPanelPresenter {

    private static final int FIXED_WAIT_TIME = 300;

    public CarPoolWaitRespOperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void doOperationByDialogAction(int actionId) {
        // Action id 1 is the confirming choice: the cancel event is published before tracking.
        // Every other id is tracked as the passenger choosing to keep waiting.
        if (actionId == 1) {
            doPublish("event_request_action_cancel_order");
            trackEvent("gp_carpoolCancel_cancel_ck");
        } else {
            trackEvent("gp_carpoolCancel_wait_ck");
        }
    }

    @Override
    protected void onCancelItemClicked() {
        super.onCancelItemClicked();
        trackEvent("gp_carpool_cancel_ck");
    }

    @Override
    protected void showCancelDialog(String mainTitle, String contentText, String leftBtnText, String rightBtnText) {
        super.showCancelDialog(mainTitle, contentText, leftBtnText, rightBtnText);
        trackEvent("gp_carpoolCancel_popup_sw");
    }

    private void trackEvent(String eventKey) {
        Map params = new HashMap();
        params.put("bubble_id", SearchIdUploadManager.getInstance().getBubbleId());
        params.put("wait_time", mWaitTime);

        CarOrder carOrder = CarOrderHelper.getOrder();
        // Coordinates are added only when there is a current order; with none, the event carries
        // just the bubble id and wait time. Each coordinate pair is also skipped when its own
        // source is null.
        if (carOrder != null) {
            // 上车点
            Address startAddr = carOrder.startAddress;
            if (startAddr != null) {
                params.put("lng", startAddr.longitude);
                params.put("lat", startAddr.latitude);
            }
            // 当前定位点
            DIDILocation location = LocationController.getInstance().getLastKnownLocation(mContext);
            if (location != null) {
                params.put("poi_lng", location.getLongitude());
                params.put("poi_lat", location.getLatitude());
            }
        }
        GlobalOmegaUtils.trackEvent(eventKey, params);
    }
}
