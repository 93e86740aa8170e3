/*
 * Passenger-role (0) variant of the shared confirm page, differing only in its page id.
 */
package com.didiglobal.vamos.template.confirm;

public class PaxConfirmTemplateFragment extends AbsConfirmTemplateFragment {


  @Override
  protected int currentPageId() {
    return 10102;
  }

  @Override
  protected int currentRole() {
    return 0;
  }
}
