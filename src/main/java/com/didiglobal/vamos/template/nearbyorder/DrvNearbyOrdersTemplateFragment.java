/*
 * Driver-role nearby-orders page that inflates one full-screen "vas_nearby_list" component and
 * passes it a "clear_cache" flag. The flag is true only on the first initComponents after an
 * onAttach, because onAttach raises isClearCache and initComponents lowers it once it has been
 * passed on.
 */
package com.didiglobal.vamos.template.nearbyorder;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.didiglobal.vamos.template.common.CommonTemplateFragment;

public class DrvNearbyOrdersTemplateFragment extends CommonTemplateFragment {

    private boolean isClearCache;

    @Override
    protected void initComponents(RelativeLayout container) {
        setBackVisible(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("clear_cache", isClearCache);
        inflateComponent("vas_nearby_list", container, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), bundle);
        // Reset after the Bundle is built, so a later initComponents call without a new attach
        // sends false.
        isClearCache = false;
    }

    @Override
    public void onAttach(Context context) {
        this.isClearCache = true;
        super.onAttach(context);
    }

    @Override
    protected int currentPageId() {
        return 10603;
    }

    @Override
    protected int currentRole() {
        return 1;
    } 
}
