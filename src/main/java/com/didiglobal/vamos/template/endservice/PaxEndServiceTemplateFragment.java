/*
 * Passenger-role (0) version of the end-of-trip page, using only the shared layout and tracking.
 */
package com.didiglobal.vamos.template.endservice;

public class PaxEndServiceTemplateFragment extends AbsEndServiceTemplateFragment {

  @Override
  protected int currentPageId() {
    return 10105;
  }

  @Override
  protected int currentRole() {
    return 0;
  }
}
