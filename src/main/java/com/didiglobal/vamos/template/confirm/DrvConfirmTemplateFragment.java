/*
 * Driver-role (1) variant of the shared confirm page, differing only in its page id.
 */
package com.didiglobal.vamos.template.confirm;

public class DrvConfirmTemplateFragment extends AbsConfirmTemplateFragment {

  @Override
  protected int currentPageId() {
    return 10502;
  }

  @Override
  protected int currentRole() {
    return 1;
  }

}
