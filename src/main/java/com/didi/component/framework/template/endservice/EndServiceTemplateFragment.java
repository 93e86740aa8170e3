/*
 * Builds the end-of-service trip page on top of the common template. On create it may show a
 * configured dialog for the current order, and on resume it sets the analytics page id.
 * initComponents then lays out the page's components in a fixed order: viewless service and
 * map-flow components, the reset-location button, one of two safety widgets, the full-size xpanel,
 * and a viewless ride-status component. The title back button is routed to
 * EndServiceTemplatePresenter as a top-left back press.
 */
package com.didi.component.framework.template.endservice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.UIUtils;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.framework.template.common.CommonTemplateFragment;
import com.didi.component.framework.template.common.CommonTemplatePresenter;
import com.didi.global.globalgenerickit.ComponentConfigManager;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class EndServiceTemplateFragment extends CommonTemplateFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CarOrderHelper.getOrder() is read again on each of the next lines rather than held in a
        // local, so all three reads assume the same order is returned; when there is no order, no
        // dialog is shown.
        if (CarOrderHelper.getOrder() != null) {
            String oid = CarOrderHelper.getOrder().oid;
            // status 6: order was canceled
            if (CarOrderHelper.getOrder().status == 6) {
                Map<String, Object> param = new HashMap<>();
                param.put("oid", oid);
                // The dialog is looked up under the "pCanceled" key and gets a single "oid" entry
                // with the order id.
                ComponentConfigManager.showCompoentConfigDialog(getActivity(), param, "pCanceled");
            }
        }
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        // The "g_PageId" global is set again on every resume, so returning to this page restores
        // "ends" even if another page overwrote it.
        GlobalOmegaUtils.putGlobal("g_PageId", "ends");
    }

    @Override
    protected void initComponents(RelativeLayout rootLayout) {
        // Components are inflated in call order; ride_status is inflated last, after every view
        // component including the xpanel already exists.
        inflateViewlessComponents("service", "map_flow");
        createResetLocation(getContext(), rootLayout);
        createSafeToolkit(getContext(), rootLayout);
        createXpanel(getContext(), rootLayout);
        inflateViewlessComponents("ride_status");
    }

    private void createResetLocation(Context context, ViewGroup parent) {
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The button wraps its content and sits in the parent's bottom-right corner, inset 8dp
        // from the bottom and right edges.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.bottomMargin = UIUtils.dip2pxInt(context, 8);
        lp.rightMargin = UIUtils.dip2pxInt(context, 8);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inflateComponent("reset_location", parent, lp);
    }

    private void createSafeToolkit(Context context, ViewGroup parent) {
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The flag picks between two widgets. When it is true, safe_jarvis is bottom-left with the
        // common padding on the left and bottom and a 65dp right margin. Otherwise safe_toolkit
        // takes the same bottom-right 8dp spot as the reset-location button.
        if (GlobalApolloUtil.isNewSafe()) {
            int padding = (int) getResources().getDimension(R.dimen.common_padding);
            // setMargins takes left, top, right, bottom in that order, so the top margin stays 0.
            lp.setMargins(padding, 0, UIUtils.dip2pxInt(getContext(), 65), padding);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            inflateComponent("safe_jarvis", parent, lp);
        } else {
            lp.bottomMargin = UIUtils.dip2pxInt(context, 8);
            lp.rightMargin = UIUtils.dip2pxInt(context, 8);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            inflateComponent("safe_toolkit", parent, lp);
        }
    }

    private void createXpanel(Context context, ViewGroup parent) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        // The panel fills the whole root layout, unlike the two corner widgets.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        // The next line needs a non-null component whose view's root is a ViewGroup with at least
        // one child; otherwise it throws.
        IComponent xpanel = inflateComponent("xpanel", parent, lp);
        // The map keeps the trip's ends above the panel's cards (its column at the foot).
        keepMapAbove(((ViewGroup) xpanel.getView().getView()).getChildAt(0));
    }

    @Override
    protected CommonTemplatePresenter onCreateTopPresenter() {
        return new EndServiceTemplatePresenter(getBusinessContext(), getArguments());
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.global_title_btn_back) {
            // The presenter may not exist yet, so a back tap before it is created does nothing.
            if (mTopPresenter != null) {
                mTopPresenter.dispatchBackPressed(IPresenter.BackType.TopLeft);
            }
        }
    }

    @Override
    protected int currentPageId() {
        return 1015;
    }
}
