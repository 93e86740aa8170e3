/*
 * Driver trip-info page whose only components are a full-screen xpanel, the map flow and a
 * bottom-right reset-location button, all inflated from createXpanel. Back clicks go straight to
 * the presenter with no order-status event, unlike the on-service pages.
 */
package com.didiglobal.vamos.template.tripinfo;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.vamos.template.common.CommonTemplateFragment;
import com.quavaro.R;

public class DrvTripInfoTemplateFragment extends CommonTemplateFragment {
    @Override
    protected void initComponents(RelativeLayout container) {
        // Everything, including the viewless map flow, is created inside createXpanel, so that is
        // the single place to change the component set.
        createXpanel(container);
    }

    private void createXpanel(RelativeLayout container) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inflateComponent("vas_xpanel", container, params);
        inflateViewlessComponent("vas_map_flow", null);
        // Inflated after the xpanel with common_padding as the right and bottom margin, for
        // example 16px each if that dimension resolves to 16px.
        inflateComponent("vas_reset_location", container, generateResetLocationLayoutParams());
    }

    protected RelativeLayout.LayoutParams generateResetLocationLayoutParams() {
        int dimen = (int) getResources().getDimension(R.dimen.common_padding);
        RelativeLayout.LayoutParams resetLocationParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resetLocationParams.setMargins(0, 0, dimen, dimen);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return resetLocationParams;
    }

    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        int id = view.getId();
        // Only the back button is handled, and other ids go to auto-tracking alone.
        if (id == R.id.global_title_btn_back) {
            mTopPresenter.onBackViewClicked();
        }
    }

    @Override
    protected int currentPageId() {
        return 10601;
    }

    @Override
    protected int currentRole() {
        return 1;
    }
}
