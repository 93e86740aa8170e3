/*
 * Builds the on-trip page, both waiting for pickup and in transit. onCreate asks the main activity
 * to free map memory and shows a configured dialog for the current order. It then publishes an
 * event that hides the home new-user guide. initComponents inflates viewless map-flow, service and
 * ride-status components and places the view components (reset location, AR, non-talking, safety,
 * panel, wallet) in the content RelativeLayout. It reads the back button's layout to place the
 * panel, and ends with deliveryLimitGuide, which may show a delivery tip whose showings are
 * counted in shared preferences.
 */
package com.didi.component.framework.template.onservice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.UIUtils;
import com.didi.component.core.IComponent;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.common.CommonTemplateFragment;
import com.didi.global.globalgenerickit.ComponentConfigManager;
import com.didi.sdk.app.BaseMainActivity;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.LockScreenUtilKt;
import com.didi.sdk.util.SPUtils;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class OnServiceTemplateFragment extends CommonTemplateFragment {

    /**
     * Preferences key for how many times the delivery tip has been shown; closing the tip writes
     * DELIVERY_LIMIT_MAX here so it is not shown again.
     */
    public static final String DELIVERY_LIMIT_KEY = "delivery_limit";

    public static final int DELIVERY_LIMIT_MAX = 5;

    /**
     * Placeholder inside the order's toastData that is replaced with the brand from the nation
     * component data.
     */
    public static final String DELIVERY_PLACE_STRING = "{{product_name}}";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Activity activity = getActivity();
        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).onMapLowMemory();
        }
        // The dialog is shown only when a current order exists; the order is looked up again on
        // each of the next two lines.
        if (CarOrderHelper.getOrder() != null) {
            String orderId = CarOrderHelper.getOrder().oid;
            // A substatus of 4006 selects the "pOnTrip" flag; every other substatus selects
            // "pWaitingForPickup".
            String pageFlag = CarOrderHelper.getOrder().substatus == 4006
                    ? "pOnTrip"
                    : "pWaitingForPickup";
            Map<String, Object> params = new HashMap<>();
            params.put("oid", orderId);
            // Only the waiting-for-pickup dialog gets the overlay-permission flag and the app
            // name, which is the 99 string on the Brazil app and the global string otherwise.
            if (pageFlag.equals("pWaitingForPickup")) {
                params.put("has_overlay_permission", LockScreenUtilKt.hasOverlayPermission(getActivity()));
                params.put("app_name", AppUtils.isBrazilApp(getContext()) ? getContext().getString(R.string.app_name_99) : getContext().getString(R.string.app_name_global));
            }
            ComponentConfigManager.showCompoentConfigDialog(getActivity(), params, pageFlag);
        }
        // 隐藏首页新手引导
        BaseEventPublisher.getPublisher().publish("EVENT_HIDE_HOME_NEW_USER_GUIDE", true);
    }

    @Override
    protected int currentPageId() {
        return 1010;
    }

    @Override
    protected void initComponents(RelativeLayout contentView) {
        Bundle mapFlowBundle = new Bundle();
        // The map-flow component gets the suggestion container id through its bundle.
        mapFlowBundle.putInt("containerId", R.id.rl_global_common_sug_container);
        inflateViewlessComponent("map_flow", mapFlowBundle);
        inflateViewlessComponent("service", null);
        // 重新定位
        final int padding = (int) getResources().getDimension(R.dimen.common_padding);
        // Reset location, AR and non-talking all use the same bottom-right anchor with one common
        // padding on the right and bottom.
        RelativeLayout.LayoutParams resetLocationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        resetLocationParams.setMargins(0, 0, padding, padding);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inflateComponent("reset_location", contentView, resetLocationParams);

        //展示AR组件
        RelativeLayout.LayoutParams arToolkitParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        arToolkitParams.setMargins(0, 0, padding, padding);
        arToolkitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        arToolkitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inflateComponent("ar_toolkit", contentView, arToolkitParams);

        //不说话模式
        RelativeLayout.LayoutParams noChatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        noChatParams.setMargins(0, 0, padding, padding);
        noChatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        noChatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inflateComponent("non_talking", contentView, noChatParams);

        // 安全
        RelativeLayout.LayoutParams safeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
        safeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With the new-safe switch on, the jarvis safety component sits bottom-left with a 65dp
        // right margin; otherwise the toolkit version takes the same bottom-right spot as the
        // buttons above.
        if (GlobalApolloUtil.isNewSafe()) {
            safeParams.setMargins(padding, padding, UIUtils.dip2pxInt(getContext(), 65), padding);
            safeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            inflateComponent("safe_jarvis", contentView, safeParams);
        } else {
            safeParams.setMargins(0, 0, padding, padding);
            safeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            inflateComponent("safe_toolkit", contentView, safeParams);
        }

        //xPanel
        RelativeLayout.LayoutParams xPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel (its status card on top) starts below the page's back button.
        View back = mRootView.findViewById(R.id.global_title_btn_back);
        // Requires the back button's params to be MarginLayoutParams with a pixel height; for
        // example, a top margin of 20px and a height of 40px start the panel 60px down.
        xPanelParams.topMargin = ((ViewGroup.MarginLayoutParams) back.getLayoutParams()).topMargin + back.getLayoutParams().height;
        IComponent xpanel = inflateComponent("xpanel", contentView, xPanelParams);
        // The map keeps car, pick-up and route above the panel's cards (its column at the foot).
        keepMapAbove(((ViewGroup) xpanel.getView().getView()).getChildAt(0));
        RelativeLayout.LayoutParams walletOperationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        walletOperationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The wallet float sits top-right, 32dp from the top and 10dp from the right edge.
        walletOperationParams.setMargins(0, UIUtils.dip2pxInt(getContext(), 32),UIUtils.dip2pxInt(getContext(), 10), 0);
        inflateComponent("wallet_float", contentView, walletOperationParams);
        inflateViewlessComponent("ride_status", null);
        // Runs last, once the other components are in place; it looks up the tip ViewStub in
        // mRootView.
        deliveryLimitGuide();
    }

    /**
     * 物流限制引导
     */
    private void deliveryLimitGuide() {
        // Number of earlier showings; it defaults to 0 on first use.
        int guideLimit = (int) SPUtils.get(getContext(), DELIVERY_LIMIT_KEY, 0);
        // Shows the tip only while the count is below 5, an order exists and its toastData is
        // non-empty; for example, a stored count of 4 shows the tip once more and stores 5.
        if (guideLimit < DELIVERY_LIMIT_MAX && CarOrderHelper.getOrder() != null && !TextUtils.isEmpty(CarOrderHelper.getOrder().toastData)) {
            final ViewStub viewStub = mRootView.findViewById(R.id.vs_title_tips_guide);
            try {
                // ViewStub.inflate throws if the stub was already replaced, so a second call on
                // the same root lands in the catch, which hides the stub.
                View view = viewStub.inflate();
                TextView tips = view.findViewById(R.id.tv_title_guide_text);
                tips.setText(CarOrderHelper.getOrder().toastData.replace(DELIVERY_PLACE_STRING, NationTypeUtil.getNationComponentData().getBrand()));
                view.findViewById(R.id.iv_title_guide_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        // Closing jumps the count straight to the maximum, so later pages skip the
                        // tip.
                        SPUtils.put(getContext(), DELIVERY_LIMIT_KEY, DELIVERY_LIMIT_MAX);
                        viewStub.setVisibility(View.GONE);
                        GlobalOmegaUtils.trackEvent("ibt_gp_tripservice_deliverymultiple_close_ck");
                    }
                });
                // The count is bumped only after the tip was set up, so a failed inflate does not
                // use up one of the five showings.
                SPUtils.put(getContext(), DELIVERY_LIMIT_KEY, guideLimit + 1);
            } catch (Exception e) {
                e.printStackTrace();
                viewStub.setVisibility(View.GONE);
            }
            // The show event is tracked whenever the conditions above pass, whether or not the
            // inflate succeeded.
            GlobalOmegaUtils.trackEvent("ibt_gp_tripservice_deliverymultiple_sw");
        }
    }
}
