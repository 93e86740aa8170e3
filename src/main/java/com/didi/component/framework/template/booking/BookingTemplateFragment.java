/*
 * Builds the booking-wait page. On creation it sends a page-show analytics event describing the
 * reassigned order. When the template lays out its components, it loads the service and map_flow
 * components without views. It then adds a reset-location button in the bottom-right corner and a
 * full-size xpanel over the container.
 */
package com.didi.component.framework.template.booking;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.UIUtils;
import com.didi.component.framework.template.common.CommonTemplateFragment;

import java.util.HashMap;
import java.util.Map;

public class BookingTemplateFragment extends CommonTemplateFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> globalParams = new HashMap<>();
        globalParams.put("type", CarOrderHelper.getReAssignOrderType());
        // With no current order the event carries an empty order id instead of null.
        globalParams.put("g_OrderId", CarOrderHelper.getOrder() == null ? "" : CarOrderHelper.getOrder().oid);
        // The quota state is sent as the string "1" or "0", not as a boolean.
        globalParams.put("fixed", FormStore.getInstance().isQuotaInCurEstimateItem() ? "1" : "0");
        GlobalOmegaUtils.trackEvent("pas_waitreservation_sw", globalParams);
    }

    @Override
    protected int currentPageId() {
        return 1025;
    }

    @Override
    protected void initComponents(RelativeLayout componentContainer) {
        inflateViewlessComponents("service", "map_flow");

        createResetLocation(getContext(), componentContainer);
        // The xpanel is added after the reset-location button, so in the RelativeLayout it draws
        // on top of the button where the two overlap.
        createXpanel(componentContainer);
    }

    private void createResetLocation(Context context, ViewGroup parent) {
        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted to pixels for the screen density, keeping an 8 dp
        // inset from the bottom and right edges.
        param.bottomMargin = UIUtils.dip2pxInt(context, 8);
        param.rightMargin = UIUtils.dip2pxInt(context, 8);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inflateComponent("reset_location", parent, param);
    }

    private void createXpanel(ViewGroup parent) {
        final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        inflateComponent("xpanel", parent, param);
    }
}
