/*
 * Driver on-service page. After the shared base components it adds the find-riders, switch-rider,
 * bottom bar, top navigation and map camera-mode components. The xpanel stops ggk_dimen_68dp above
 * the container bottom. Every bottom-aligned overlay except the bottom bar adds that same height
 * to its bottom margin, so they stay clear of the strip the bottom bar is aligned into. onCreate
 * also notifies a BaseMainActivity host through onMapLowMemory and keeps the business context in
 * mBizContext.
 */
package com.didiglobal.vamos.template.onservice;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.didi.sdk.app.BaseMainActivity;
import com.didi.sdk.app.BusinessContext;
import com.quavaro.R;

public class DriverOnServiceTemplateFragment extends AbsOnServiceTemplateFragment {

    private BusinessContext mBizContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call is made only when the host activity is a BaseMainActivity, and any other host
        // skips it.
        if(getActivity() instanceof BaseMainActivity) {
            ((BaseMainActivity) getActivity()).onMapLowMemory();
        }
        mBizContext = getBusinessContext();
    }

    @Override
    protected void initComponents(RelativeLayout container) {
        // Base components come first, and the driver-only pieces below are inflated after them
        // into the same container.
        super.initComponents(container);
        //用车成功页面元素
        createFindRidersLayout(container);
        createSwitchRiderLayout(container);
        createBottomBar(container);
        createTopNavigationBar(container);
        createMapModeBtn(container);
    }

    @Override
    void createXpanel(RelativeLayout container) {
        RelativeLayout.LayoutParams xPanelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        xPanelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Leaves ggk_dimen_68dp free at the bottom; the overlay factories below add the same value
        // so they line up above that edge.
        xPanelLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.ggk_dimen_68dp);
        inflateComponent("vas_xpanel", container, xPanelLayoutParams);
    }

    @Override
    protected RelativeLayout.LayoutParams generateResetLocationLayoutParams() {
        int dimen = (int) getResources().getDimension(R.dimen.common_padding);

        int bottomHeight = (int) getResources().getDimension(R.dimen.ggk_dimen_68dp);
        RelativeLayout.LayoutParams resetLocationParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // If common_padding were 16px and ggk_dimen_68dp were 68px, this gives a 16px right margin
        // and an 84px bottom margin, placing the button just above the reserved strip.
        resetLocationParams.setMargins(0, 0, dimen, bottomHeight + dimen);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return resetLocationParams;
    }

    @Override
    protected RelativeLayout.LayoutParams generateSafetoolkitLayoutParams() {
        int dimen = (int) getResources().getDimension(R.dimen.common_padding);

        int bottomHeight = (int) getResources().getDimension(R.dimen.ggk_dimen_68dp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Same offset rule as the reset-location override: the right margin is common_padding and
        // the bottom margin is ggk_dimen_68dp plus common_padding.
        params.setMargins(0, 0, dimen, bottomHeight + dimen);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return params;
    }

    /**
     * 创建底部的bar
     */
    private void createBottomBar(ViewGroup mParent) {
        RelativeLayout.LayoutParams mBottomBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligned to the container bottom with wrap-content height, into the strip that the xpanel
        // and the offset overlays leave free.
        mBottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inflateComponent("vas_trip_bottom_bar", mParent, mBottomBarParams);
    }

    /**
     * 创建地图顶部导航
     */
    private void createTopNavigationBar(ViewGroup mParent) {
        // No alignment rule is added, so RelativeLayout puts it at the top-left, stretched to full
        // width.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflateComponent("vas_map_navbar", mParent, mParams);
    }

    private void createMapModeBtn(ViewGroup mParent) {
        int dimen = (int) getResources().getDimension(R.dimen.common_padding);

        int bottomHeight = (int) getResources().getDimension(R.dimen.ggk_dimen_68dp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, dimen, bottomHeight + dimen);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Uses generateResetLocationLayoutParams, so through this class's override the camera-mode
        // button gets the same bottom-right position as the reset-location button.
        inflateComponent("vas_map_camera_mode", mParent, generateResetLocationLayoutParams());
    }

    /**************************专车用车成功**********************************/
    private void createFindRidersLayout(ViewGroup container) {
        int pave = (int) getResources().getDimension(R.dimen._10dip);
        int bottomHeight = (int) getResources().getDimension(R.dimen.ggk_dimen_68dp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // _10dip pads all four sides, and the bottom also gets ggk_dimen_68dp, so the full-width
        // card sits above the bottom strip.
        params.setMargins(pave, pave, pave, bottomHeight + pave);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inflateComponent("vas_trip_find_riders", container, params);
    }

    private void createSwitchRiderLayout(ViewGroup container) {
        int pading = (int) getResources().getDimension(R.dimen._10dip);
        int bottomHeight = (int) getResources().getDimension(R.dimen.ggk_dimen_68dp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Unlike the find-riders card, this one wraps its content and also aligns right, so it
        // sits in the bottom-right corner with the same margins.
        params.setMargins(pading, pading, pading, bottomHeight + pading);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inflateComponent("vas_carpool_switch_rider", container, params);
    }
    /**************************专车用车成功**********************************/

    @Override
    protected int currentPageId() {
        return 10504;
    }

    @Override
    protected int currentRole() {
        return 1;
    }
}
