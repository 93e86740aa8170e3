/*
 * Driver version of the end-of-trip page. After the shared components, it adds a rider-switch
 * component in the bottom-right corner with the same margin on all four sides.
 */
package com.didiglobal.vamos.template.endservice;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavaro.R;

public class DriverEndServiceTemplateFragment extends AbsEndServiceTemplateFragment {
  @Override
  protected void initComponents(RelativeLayout rootView) {
    super.initComponents(rootView);
    // Inflated after the shared components, so it goes into the same root after the full-screen
    // xpanel.
    createSwitchRiderLayout(rootView);
  }

  private void createSwitchRiderLayout(ViewGroup rootView) {
    // The dimension is a float in pixels, and the cast drops the fraction, so for example 27.5
    // becomes 27.
    int margin = (int) getResources().getDimension(R.dimen._10dip);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.setMargins(margin, margin, margin, margin);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    inflateComponent("vas_carpool_switch_rider", rootView, params);
  }

  @Override
  protected int currentPageId() {
    return 10505;
  }

  @Override
  protected int currentRole() {
    return 1;
  }
}
