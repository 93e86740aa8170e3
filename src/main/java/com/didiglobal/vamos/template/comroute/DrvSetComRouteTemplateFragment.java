/*
 * Builds a driver-role page (role 1) that fills the whole root layout with the route-setting
 * component. Unlike the route-list page, it never calls setBackVisible.
 */
package com.didiglobal.vamos.template.comroute;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didiglobal.vamos.template.common.CommonTemplateFragment;

public class DrvSetComRouteTemplateFragment extends CommonTemplateFragment {

  @Override
  protected void initComponents(RelativeLayout rootView) {

    //通勤扣费路线设置
    inflateComponent(
        "vas_common_route_set", rootView, new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  protected int currentPageId() {
    return 10604;
  }

  @Override
  protected int currentRole() {
    return 1;
  }
}
