/*
 * Implements the safety toolkit's share service by opening a trip-share dialog for the order held
 * by the shared presenter. Each call first dismisses any one-key share dialog left by an earlier
 * call. It then reads the order id, product id and activity from the presenter found in
 * PresenterHolder. A failure at any step is logged under "global_share" rather than thrown.
 */
package com.didiglobal.vamos.safetoolkit.spi;

import android.app.Activity;
import android.content.Context;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.safetoolkit.api.ISfShareService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.sharetrip.CommonTripShareManager;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.presenter.PresenterHolder;

@ServiceProvider(value = {ISfShareService.class}, alias = "vamos")
public class ShareProvider implements ISfShareService {

    // Created lazily on the first call that has an order id, then reused, so a later call can
    // dismiss the dialog an earlier one opened.
    private CommonTripShareManager mShareManager;

    @Override
    public void startSocialShare(Context context) {
        // Runs before the presenter checks, so even a call that fails further down still closes
        // the previous dialog.
        if (mShareManager != null) {
            mShareManager.disMissOneKeyShareDialog();
        }

        IPresenter presenter = PresenterHolder.getIns().getPresenter();
        if (presenter instanceof AbsSafeToolkitPresenter) {
            AbsSafeToolkitPresenter safeToolkitPresenter = (AbsSafeToolkitPresenter)presenter;
            String orderId = safeToolkitPresenter.getCurrentOid();
            if (orderId != null) {
                if (mShareManager == null) {
                    mShareManager = new CommonTripShareManager();
                }
                ComponentParams componentParams = safeToolkitPresenter.getComponentParams();
                int productId = safeToolkitPresenter.getProductId();
                if (componentParams != null) {
                    Activity currentActivity = componentParams.getActivity();
                    mShareManager.showShareDialog(currentActivity, orderId, productId);
                } else {
                    OasLog.e("global_share", "componentParams is null");
                }
            } else {
                OasLog.e("global_share", "carOrder is null");
            }
        } else {
            OasLog.e("global_share", "startSocialShare failed while IPresenter is null");
        }
    }
}
