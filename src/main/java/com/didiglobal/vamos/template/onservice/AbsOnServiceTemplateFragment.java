/*
 * Shared base for the on-service pages of both roles. initComponents inflates the service and
 * map-flow components, then the subclass's xpanel through createXpanel, then the reset-location
 * and safety-toolkit overlays. Subclasses reshape the two overlays by overriding the LayoutParams
 * factories. Their currentRole value decides which order status the back-button tracking reads.
 */
package com.didiglobal.vamos.template.onservice;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.template.common.CommonTemplateFragment;
import com.quavaro.R;

public abstract class AbsOnServiceTemplateFragment extends CommonTemplateFragment {
    @Override
    protected void initComponents(RelativeLayout container) {
        //业务层服务
        inflateViewlessComponents("vas_service");
        inflateViewlessComponents("vas_map_flow", null);
        // Abstract hook, so each role chooses its own xpanel size; it runs before the two overlays
        // are inflated.
        createXpanel(container);
        inflateComponent("vas_reset_location", container, generateResetLocationLayoutParams());
        inflateComponent("vas_safetoolkit", container, generateSafetoolkitLayoutParams());
    }

    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        int id = view.getId();
        // Only the back button is handled, and other views just reach the auto-tracker. Tracking
        // runs first, so the order status is read before the presenter handles back.
        if (id == R.id.global_title_btn_back) {
            trackReturnClick();
            mTopPresenter.onBackViewClicked();
        }
    }

    /**
     * Role 0 reads the passenger order status and sends the passenger event key. Any other role,
     * such as 1 from the driver page, reads DrvOrderCache and sends the driver key. The scene
     * string goes under the "page" attribute.
     */
    private void trackReturnClick() {
        String psngerOrderState;
        String eventKey;
        // 0 为乘客角色
        if (currentRole() == 0) {
            psngerOrderState = VasOmegaUtil.getPaxScene(PsngerOrderHelper.getOrderStatus());
            eventKey = "ibt_gp_vamos_return_ck";
        } else {
            psngerOrderState = VasOmegaUtil.getDrvScene(DrvOrderCache.getInstance().getCurrentOrderStatus());
            eventKey = "ibt_gd_vamosnavigation_back_ck";
        }
        VasOmegaUtil.trackEvent(eventKey, "page", psngerOrderState);
    }

    protected RelativeLayout.LayoutParams generateResetLocationLayoutParams() {
        // getDimension returns pixels as a float and the cast truncates, so 16.5 becomes 16. The
        // value serves as both the right and bottom margin of a bottom-right view.
        int dimen = (int) getResources().getDimension(R.dimen.common_padding);
        RelativeLayout.LayoutParams resetLocationParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resetLocationParams.setMargins(0, 0, dimen, dimen);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        resetLocationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return resetLocationParams;
    }

    protected RelativeLayout.LayoutParams generateSafetoolkitLayoutParams() {
        int dimen = (int) getResources().getDimension(R.dimen.common_padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, dimen, dimen);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return params;
    }

    abstract void createXpanel(RelativeLayout container);
}
