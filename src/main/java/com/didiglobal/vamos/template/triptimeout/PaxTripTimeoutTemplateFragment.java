/*
 * Matches the driver trip-timeout fragment except that initComponents also adds the viewless
 * "vas_service" component and the hooks return page id 10202 and role 0. The back control stays
 * hidden, and "vas_trip_timeout" fills the tip layout.
 */
package com.didiglobal.vamos.template.triptimeout;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.didiglobal.vamos.template.common.CommonTemplateFragment;

public class PaxTripTimeoutTemplateFragment extends CommonTemplateFragment {


    @Override
    protected void initComponents(RelativeLayout tipLayout) {
        setBackVisible(false);
        inflateComponent("vas_trip_timeout", tipLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Takes only a component name, with no parent layout or params, and runs after the visible
        // component is inflated.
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
        return 10202;
    }

    @Override
    protected int currentRole() {
        // passenger role
        return 0;
    }

}
