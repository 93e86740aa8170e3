package com.didi.component.estimate.popup.request;

import android.content.Context;

/**
 * One source of popups on the estimate page, asked by EstimatePopupManager in its list order.
 */
public interface EstimatePopupRequest {

    void requestByService(Context context, String serviceId, String cityId, int style);

    void cancelGroup();

    void closeWindow();
}
