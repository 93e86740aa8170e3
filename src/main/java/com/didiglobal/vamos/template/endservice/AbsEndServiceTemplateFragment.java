/*
 * Builds the end-of-trip page shared by the passenger and driver subclasses. initComponents adds
 * the viewless service and map-flow components, then a full-screen xpanel, then the reset-location
 * control. Each resume logs a page-shown event chosen by the "from_cancel" argument. The back
 * button logs a role-specific return event before handing control to the top presenter.
 */
package com.didiglobal.vamos.template.endservice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.template.common.CommonTemplateFragment;
import com.quavaro.R;

public abstract class AbsEndServiceTemplateFragment extends CommonTemplateFragment {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResumeImpl() {
    super.onResumeImpl();
    // Runs on every resume, so coming back to this page from another one logs the shown event
    // again.
    trackPage();
  }

  @Override
  protected void initComponents(RelativeLayout rootView) {
    // service
    inflateViewlessComponent("vas_service", null);
    //气泡
    inflateViewlessComponent("vas_map_flow", null);

    // 创建主体业务卡片
    createXpanel(rootView);

    //重新定位
    inflateComponent("vas_reset_location", rootView, null);
  }

  @Override
  public void onClick(View v) {
    AutoTrackHelper.trackViewOnClick(v);
    // Auto-tracking records every click, but only the title back button gets further handling
    // here; other views' clicks stop after tracking.
    if (v.getId() == R.id.global_title_btn_back) {
      trackReturnClick();
      // The event is logged first, so it is sent even if onBackViewClicked leaves the page.
      mTopPresenter.onBackViewClicked();
    }
  }

  private void createXpanel(ViewGroup rootView) {
    inflateComponent("vas_xpanel", rootView, new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  private void trackReturnClick() {
    String eventId;
    String scene;
    // Role 0 takes the order status from the passenger order helper, and any other role takes it
    // from the driver order cache. VasOmegaUtil turns that status into the scene string.
    if (currentRole() == 0) {
      scene = VasOmegaUtil.getPaxScene(PsngerOrderHelper.getOrderStatus());
      eventId = "ibt_gp_vamos_return_ck";
    } else {
      scene = VasOmegaUtil.getDrvScene(DrvOrderCache.getInstance().getCurrentOrderStatus());
      eventId = "ibt_gd_vamosnavigation_back_ck";
    }
    VasOmegaUtil.trackEvent(eventId, "page", scene);
  }

  private void trackPage() {
    Bundle bundle = getArguments();
    // Without arguments nothing is logged. A missing "from_cancel" key reads as false, which logs
    // the end-trip event rather than the cancel one.
    if(bundle != null){
        boolean fromCancel = bundle.getBoolean("from_cancel");
        if (fromCancel) {
            VasOmegaUtil.trackEvent("ibt_gp_vamoscanceltrip_sw",
                    "product_id", VasBusinessUtils.getProductId());
        } else {
            VasOmegaUtil.trackEvent("Global_endTrip_sw",
                    "product_id", VasBusinessUtils.getProductId());
        }
    }

  }
}
