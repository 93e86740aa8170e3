/*
 * Answers a popup request by showing the component-config dialog for the "pEstimate" scene with
 * the given service id. cityId and style are ignored, and the cancel and close methods do nothing.
 */
package com.didi.component.estimate.popup.request;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.globalgenerickit.ComponentConfigManager;

public class EstimateComponentConfigRequest implements EstimatePopupRequest {

    /**
     * The context is cast to FragmentActivity without a check, so any other context throws
     * ClassCastException.
     */
    @Override
    public void requestByService(Context context, String serviceId, String cityId, int style) {
        // show the component config popup
        ComponentConfigManager.showCompoentConfigDialog(((FragmentActivity) context), null,
                "pEstimate", serviceId, null);
    }
    @Override
    public void cancelGroup() {

    }

    @Override
    public void closeWindow() {

    }

}
