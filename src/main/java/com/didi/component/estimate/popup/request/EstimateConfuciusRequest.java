package com.didi.component.estimate.popup.request;

import android.content.Context;

/**
 * The estimate page's request to the maker's Confucius popup service. That service is not part of
 * this app, so the request shows no popup and has no group or window to close.
 */
public class EstimateConfuciusRequest implements EstimatePopupRequest {

    @Override
    public void requestByService(Context context, String serviceId, String cityId, int style) {
    }

    @Override
    public void cancelGroup() {
    }

    @Override
    public void closeWindow() {
    }
}
