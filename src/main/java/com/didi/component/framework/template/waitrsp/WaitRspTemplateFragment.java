/*
 * Builds the waiting-for-response screen after an order is sent. It shows a component config
 * dialog on create, tags analytics with the "wait" page id and tracks an exposure event on each
 * resume. The parent fragment takes the combo type and component list from the overrides below:
 * map and service components, a reset-location button, an optional safety component and a
 * full-screen xpanel. One remote switch picks both the xpanel animator and how the exit animation
 * runs.
 */
package com.didi.component.framework.template.waitrsp;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.animator.GlobalXPanelAnimatorImpl;
import com.didi.component.common.animator.GlobalXPanelAnimatorWithAlphaImpl;
import com.didi.component.common.cache.CacheApolloUtils;
import com.didi.component.common.util.UIUtils;
import com.didi.component.framework.template.TemplateUtils;
import com.didi.component.framework.template.common.CommonTemplateFragment;
import com.didi.global.globalgenerickit.ComponentConfigManager;
import com.didi.sdk.util.UiThreadHandler;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class WaitRspTemplateFragment extends CommonTemplateFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When there is no current order, the dialog gets an empty oid.
        String oid = CarOrderHelper.getOrder() != null ? CarOrderHelper.getOrder().oid : "";
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        // "pWait" is the page key passed with the order id to the config dialog.
        ComponentConfigManager.showCompoentConfigDialog(getActivity(), params, "pWait");
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        GlobalOmegaUtils.putGlobal("g_PageId", "wait");
        // Posted to the main thread, so the event fires in a later message and not inside this
        // resume call.
        UiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("type", CarOrderHelper.getReAssignOrderType());
                params.put("g_OrderId", (CarOrderHelper.getOrder() == null) ? "" : CarOrderHelper.getOrder().oid);
                // The quota flag is sent as the string "1" or "0".
                params.put("fixed", FormStore.getInstance().isQuotaInCurEstimateItem() ? "1" : "0");
                params.put("nearcar", FormStore.getInstance().getNearbyCarNum());
                GlobalOmegaUtils.trackEvent("pas_waitforresponse_sw", params);
            }
        });
    }

    @Override
    protected int getComboType() {
        int comboType = FormStore.getInstance().getCurrentComboType();
        // Combo type 4 is kept only when the form is neither two-price nor unmatched-discount; for
        // example, a two-price form turns 4 into 0, and any other type passes through unchanged.
        if (comboType == 4) {
            if (FormStore.getInstance().isTwoPriceBiz() || FormStore.getInstance().isNotMatchDiscount()) {
                comboType = 0;
            }
        }

        return comboType;
    }

    @Override
    protected int currentComboType() {
        boolean needCache = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            needCache = bundle.getBoolean("extra_send_order_in_wait_rsp_page", false);
        }
        int comboType = BusinessUtils.getCurrentComboType(CarOrderHelper.getOrder(), needCache);
        mLogger.info("WaitRspTemplateFragment#comboType:" + comboType);
        return comboType;
    }

    @Override
    protected void initComponents(RelativeLayout rootView) {
        setBackVisible(false);

        // Both components are created without views of their own.
        inflateViewlessComponents("service", "map_flow");
        createResetLocation(getContext(), rootView);
        // The safety component is added only when this remote switch is on.
        if (GlobalApolloUtil.isNewSafe()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int margin = (int) getResources().getDimension(R.dimen.common_padding);
            // Left, top and bottom use common_padding, while the right margin is a fixed 65dp
            // converted to pixels.
            layoutParams.setMargins(margin, margin, UIUtils.dip2pxInt(getContext(), 65), margin);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            inflateComponent("safe_jarvis", rootView, layoutParams);
        }
        // The xpanel is created last and fills the whole root.
        createXpanel(rootView);
    }

    private void createResetLocation(Context context, ViewGroup rootView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the button 8dp from the bottom-right corner.
        layoutParams.bottomMargin = UIUtils.dip2pxInt(context, 8);
        layoutParams.rightMargin = UIUtils.dip2pxInt(context, 8);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inflateComponent("reset_location", rootView, layoutParams);
    }

    private void createXpanel(ViewGroup rootView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        inflateComponent("xpanel", rootView, layoutParams);
    }

    @Override
    protected Animator offerExitAnimation() {
        // The container slides out through mGlobalXpanelAnimator, and the same switch as
        // initAnimator picks the variant.
        if (mCompContainer != null) {
            TemplateUtils.toggleBottomInOut(mGlobalXpanelAnimator, false, mCompContainer, null, CacheApolloUtils.openWaitRspOptimization());
        }
        // Returns null, so the caller gets no Animator to run.
        return null;
    }

    @Override
    protected void initAnimator() {
        // When the switch is on, the alpha variant of the xpanel animator is used.
        if (CacheApolloUtils.openWaitRspOptimization()) {
            mGlobalXpanelAnimator = new GlobalXPanelAnimatorWithAlphaImpl();
        } else {
            mGlobalXpanelAnimator = new GlobalXPanelAnimatorImpl();
        }
    }

    @Override
    protected int currentPageId() {
        // Fixed page id for this screen.
        return 1005;
    }
}
