/*
 * Suggestion page whose role comes from the "bundle_extra_role" argument instead of a constant. It
 * shows the sug-page container, then starts the service components and the map flow, and hands the
 * map flow that container's view id.
 */
package com.didiglobal.vamos.template.sugpage;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.didiglobal.vamos.template.common.CommonTemplateFragment;

public class SugPageTemplateFragment extends CommonTemplateFragment implements ISugPageView {

    @Override
    public int currentRole() {
        // Falls back to -1 when the argument bundle lacks the key.
        return getArguments().getInt("bundle_extra_role", -1);
    }

    @Override
    protected void initComponents(RelativeLayout container) {
        showSugPageContainer();
        initComponent();
    }

    private void initComponent() {
        Bundle data = new Bundle();
        data.putInt("containerId", mSugPageContainer.getId());
        inflateViewlessComponents("vas_service");
        inflateViewlessComponent("vas_map_flow", data);
    }

    @Override
    protected int currentPageId() {
        return 10002;
    }
    
}
