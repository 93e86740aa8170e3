/*
 * Passenger trip-info page that mirrors the driver trip-info page but also starts the vas_service
 * viewless components, after the xpanel, map flow and reset-location button. Role 0 and the page
 * id are its only other differences. Back clicks reach the presenter without an extra tracking
 * event.
 */
package com.didiglobal.vamos.template.tripinfo;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.vamos.template.common.CommonTemplateFragment;
import com.quavaro.R;

public class PaxTripInfoTemplateFragment extends CommonTemplateFragment {
    @Override
    protected void initComponents(RelativeLayout container) {
        createXpanel(container);
    }

    private void createXpanel(RelativeLayout container) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inflateComponent("vas_xpanel", container, params);
        inflateViewlessComponent("vas_map_flow", null);
        inflateComponent("vas_reset_location", container, generateResetLocationLayoutParams());
        // Services start last here, whereas the on-service base starts them before any view
        // component.
        inflateViewlessComponents("vas_service");
    }

    protected RelativeLayout.LayoutParams generateResetLocationLayoutParams() {
        int dimen = (int) getResources().getDimension(R.dimen.common_padding);
        RelativeLayout.LayoutParams resetLocationParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This page inflates no bottom bar, so only common_padding separates the button from the
        // bottom-right corner.
        resetLocationParams.setMargins(0, 0, dimen, dimen);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return resetLocationParams;
    }

    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        int id = view.getId();
        // Back goes to the presenter only, while the auto-tracker above still records every click.
        if (id == R.id.global_title_btn_back) {
            mTopPresenter.onBackViewClicked();
        }
    }

    @Override
    protected int currentPageId() {
        return 10201;
    }

    @Override
    protected int currentRole() {
        return 0;
    }
}
