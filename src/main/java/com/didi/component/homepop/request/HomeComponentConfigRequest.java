/*
 * Implements the home popup request by opening the component config dialog for the "pHome" page
 * with the given confirm hash; cancelling and closing do nothing.
 */
package com.didi.component.homepop.request;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.globalgenerickit.ComponentConfigManager;

public class HomeComponentConfigRequest implements HomePopupRequest {
    @Override
    public void cancelGroup() {

    }

    @Override
    public void closeWindow() {

    }

    @Override
    public void requestByService(Context context, String confirmHashCode) {
        // The context must be a FragmentActivity, or this cast throws a ClassCastException.
        ComponentConfigManager.showCompoentConfigDialog((FragmentActivity) context, null, "pHome", confirmHashCode, null);
    }

}
