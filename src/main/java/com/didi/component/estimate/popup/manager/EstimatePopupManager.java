/*
 * Sends the estimate popup requests as one group for a given city and style. The constructor fixes
 * the list as a component-config request followed by a Confucius request. doRequest does nothing
 * unless a user is logged in. Otherwise it first calls cancelGroup on every request, then calls
 * requestByService on each in list order with the shared service id.
 */
package com.didi.component.estimate.popup.manager;

import android.content.Context;

import com.didi.component.common.util.GLog;
import com.didi.component.estimate.popup.request.EstimateComponentConfigRequest;
import com.didi.component.estimate.popup.request.EstimateConfuciusRequest;
import com.didi.component.estimate.popup.request.EstimatePopupRequest;
import com.didi.sdk.nation.NationTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class EstimatePopupManager {

    /**
     * Passed unchanged to every request in the list.
     */
    private static final String ESTIMATE_POPUP_SERVICE_ID = "passenger/pEstimatePopResult";

    private List<EstimatePopupRequest> mRequests = new ArrayList<>();

    public EstimatePopupManager() {
        mRequests.add(new EstimateComponentConfigRequest());
        mRequests.add(new EstimateConfuciusRequest());
    }

    public void doRequest(Context context, String cityId, int style) {
        if (!NationTypeUtil.getNationComponentData().getLoginInfo().isLoginNow()) {
            return;
        }
        // All cancellations finish before any new request is sent, because the two loops run one
        // after the other.
        cancelRequestByGroup();

        requestByService(context, cityId, style);
    }

    private void requestByService(Context context, String cityId, int style) {
        // Null entries are skipped in both loops rather than stopping the round.
        for (EstimatePopupRequest request : mRequests) {
            if (request != null) {
                GLog.d("HomePopupManager", "@requestByService, class:" + request.getClass().getCanonicalName());
                request.requestByService(context, ESTIMATE_POPUP_SERVICE_ID, cityId, style);
            }
        }
    }

    private void cancelRequestByGroup() {
        for (EstimatePopupRequest request : mRequests) {
            if (request != null) {
                GLog.d("EstimatePopupRequest", "@cancelRequestByGroup, class:" + request.getClass().getCanonicalName());
                request.cancelGroup();
            }
        }
    }

}
