/*
 * Fragment that hides the back control, fills the tip layout with the "vas_matchlist" component
 * and returns page id 10503 and role 1 from its CommonTemplateFragment hooks. The lifecycle
 * overrides only call the superclass.
 */
package com.didiglobal.vamos.template.waitrsp;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.didiglobal.vamos.template.common.CommonTemplateFragment;

/**
 * <br/>
 * 实现：
 * <br/>
 * 等待响应卡片，等待订单响应界面
 *
 */
public class DriverWaitRspTemplateFragment extends CommonTemplateFragment {


    @Override
    protected void initComponents(RelativeLayout tipLayout) {
        setBackVisible(false);
        // Uses the same component as the passenger wait page, but without the viewless
        // "vas_service".
        inflateComponent("vas_matchlist", tipLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
    }


    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
    }

    @Override
    protected int currentPageId() {
        return 10503;
    }

    @Override
    protected int currentRole() {
        // driver role
        return 1;
    }
}
