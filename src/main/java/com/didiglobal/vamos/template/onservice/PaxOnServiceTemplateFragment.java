/*
 * Passenger on-service page that keeps the base component order and supplies a full-screen xpanel
 * with no bottom offset. Because of that, the base class's default bottom-right overlay margins
 * apply unchanged. Role 0 routes back-button tracking to the passenger branch.
 */
package com.didiglobal.vamos.template.onservice;

import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.didi.sdk.app.BaseMainActivity;

public class PaxOnServiceTemplateFragment extends AbsOnServiceTemplateFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a BaseMainActivity host gets the onMapLowMemory call.
        if(getActivity() instanceof BaseMainActivity) {
            ((BaseMainActivity) getActivity()).onMapLowMemory();
        }
    }
    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
    }

    @Override
    void createXpanel(RelativeLayout container) {
        RelativeLayout.LayoutParams xPanelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inflateComponent("vas_xpanel", container, xPanelLayoutParams);
    }

    @Override
    protected int currentPageId() {
        return 10104;
    }

    @Override
    protected int currentRole() {
        return 0;
    }
}
