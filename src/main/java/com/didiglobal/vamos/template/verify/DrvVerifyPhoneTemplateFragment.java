/*
 * Fragment whose initComponents adds the viewless "vas_service" component first, then fills the
 * tip layout with "vas_verify_phone" and passes it a new, empty Bundle. Unlike the other templates
 * here, it does not call setBackVisible. It returns page id 10606 and role 1.
 */
package com.didiglobal.vamos.template.verify;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.didiglobal.vamos.template.common.CommonTemplateFragment;

public class DrvVerifyPhoneTemplateFragment extends CommonTemplateFragment {

    @Override
    protected void initComponents(RelativeLayout tipLayout) {
        inflateViewlessComponents("vas_service");
        Bundle args = new Bundle();
        inflateComponent("vas_verify_phone", tipLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT), args);

    }
    @Override
    protected int currentPageId() {
        return 10606;
    }

    @Override
    protected int currentRole() {
        // driver role
        return 1;
    }

}
