/*
 * Lays out the confirm page shared by the driver and passenger subclasses, which only supply the
 * page id and the role. initComponents first inflates the reset-location control in the
 * bottom-right corner, then the xpanel, full width along the bottom edge. After that it inflates
 * the viewless service components and a map-flow component that is told which container to use.
 * mSugPageContainer comes from the base class and must exist by the time initComponents runs.
 */
package com.didiglobal.vamos.template.confirm;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didiglobal.oasis.common.utils.ViewUtils;
import com.didiglobal.vamos.template.common.CommonTemplateFragment;
import com.quavaro.R;

public abstract class AbsConfirmTemplateFragment extends CommonTemplateFragment {

  @Override
  protected void initComponents(RelativeLayout rootView) {
    //重新定位
    inflateComponent("vas_reset_location", rootView, generateLayoutParams());
    //xpanel
    RelativeLayout.LayoutParams btnPanelParams = new RelativeLayout.LayoutParams(
                                                   ViewGroup.LayoutParams.MATCH_PARENT,
                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
    // With WRAP_CONTENT height and a bottom anchor, the panel grows upward only as tall as its
    // content.
    btnPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    inflateComponent("vas_xpanel", rootView,  btnPanelParams);

    //Service
    inflateViewlessComponents("vas_service");

    Bundle args = new Bundle();
    // A Bundle carries plain values rather than views, so the map flow gets the container's view
    // id under "containerId" and not the container itself.
    args.putInt("containerId", mSugPageContainer.getId());
    inflateViewlessComponent("vas_map_flow", args);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResumeImpl() {
    super.onResumeImpl();
  }

  @Override
  protected void onPauseImpl() {
    super.onPauseImpl();
  }

  protected RelativeLayout.LayoutParams generateLayoutParams() {
    Resources res = getResources();
    int commonPadding = (int) res.getDimension(R.dimen.common_padding);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // The bottom margin is negative, 2dp converted to pixels (for example -6px at density 3), so
    // the control sits slightly past the parent's bottom edge. The right margin is the common
    // padding dimension.
    params.setMargins(0, 0, commonPadding, -ViewUtils.dip2px(getContext(), 2.0F));
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    return params;
  }
}
