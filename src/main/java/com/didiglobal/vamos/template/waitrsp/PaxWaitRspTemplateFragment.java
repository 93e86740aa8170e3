/*
 * Passenger counterpart of the driver wait page: it hides the back control, inflates
 * "vas_matchlist", then adds the viewless "vas_service", and returns page id 10103 and role 0.
 * onCreate, onResumeImpl and onPauseImpl only delegate to the superclass.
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
public class PaxWaitRspTemplateFragment extends CommonTemplateFragment {


    /**
     * Passenger waiting-for-response page. "vas_matchlist" fills the tip layout.
     */
    @Override
    protected void initComponents(RelativeLayout tipLayout) {
        setBackVisible(false);
        inflateComponent("vas_matchlist", tipLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Added after the visible component, in the same order PaxTripTimeoutTemplateFragment
        // uses.
        inflateViewlessComponents("vas_service");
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
        return 10103;
    }

    @Override
    protected int currentRole() {
        // passenger role
        return 0;
    }
}
