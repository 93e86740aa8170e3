package com.didi.component.framework.template.confirm;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.framework.template.common.CommonTemplateFragment;
import com.quavaro.R;

/**
 * The ride confirm page (1030): the trip's route on the map (map flow, framed between the back
 * button and the panel) and its order service without views; at the bottom the airport pick-up
 * card, the estimate bar with the cars of the route and the order form with the request button.
 * The price detail opens from the estimate in the page's popup area.
 */
public class ConfirmTemplateFragment extends CommonTemplateFragment {

    @Override
    protected void initComponents(RelativeLayout container) {
        Bundle args = getArguments();
        setBackVisible(args == null || args.getBoolean("back_visibility", true));
        // The map flow opens the suggestion page of a tapped start or end bubble in this container.
        Bundle mapArgs = new Bundle();
        mapArgs.putInt("containerId", R.id.rl_global_common_sug_container);
        inflateViewlessComponents("service");
        inflateViewlessComponent("map_flow", mapArgs);

        LinearLayout panel = new LinearLayout(container.getContext());
        panel.setId(View.generateViewId());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(panel, panelParams);
        // The map frames the trip between the back button and the panel, again when the panel's height changes.
        keepMapAbove(panel);
        for (String type : new String[]{"pudo", "estimate", "group_form_container"}) {
            inflateComponent(type, panel, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        GlobalOmegaUtils.putGlobal("g_PageId", "confirm");
    }

    @Override
    protected int currentPageId() {
        return 1030;
    }
}
