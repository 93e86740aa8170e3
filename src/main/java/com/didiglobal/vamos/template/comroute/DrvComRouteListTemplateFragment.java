/*
 * Builds a driver-role page (role 1) with the back control hidden. Its only visible content is the
 * route-list component, stretched to fill the whole root layout.
 */
package com.didiglobal.vamos.template.comroute;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didiglobal.vamos.template.common.CommonTemplateFragment;

public class DrvComRouteListTemplateFragment extends CommonTemplateFragment {

  @Override
  protected void initComponents(RelativeLayout rootView) {
    setBackVisible(false);

    //通勤路线列表
    inflateComponent(
        "vas_common_route_list", rootView, new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  protected int currentPageId() {
    // Fixed page id that each page class reports to the base class.
    return 10605;
  }

  @Override
  protected int currentRole() {
    return 1;
  }
}
