/*
 * Fragment that hides the back control, fills the tip layout with the "vas_trip_timeout" component
 * and returns the fixed page id 10602 and role 1 through its CommonTemplateFragment hooks. Its
 * onCreate, onResumeImpl and onPauseImpl overrides only call the superclass, so they add no
 * behavior.
 */
package com.didiglobal.vamos.template.triptimeout;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.didiglobal.vamos.template.common.CommonTemplateFragment;

public class DrvTripTimeoutTemplateFragment extends CommonTemplateFragment {


    @Override
    protected void initComponents(RelativeLayout tipLayout) {
        setBackVisible(false);
        // MATCH_PARENT in both dimensions makes the component cover the whole tip layout.
        inflateComponent("vas_trip_timeout", tipLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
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
        return 10602;
    }

    @Override
    protected int currentRole() {
        // driver role
        return 1;
    }
}
