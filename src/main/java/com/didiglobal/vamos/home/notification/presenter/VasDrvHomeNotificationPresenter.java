/*
 * Driver presenter that fetches the home notification through DrvHomeRequests and passes each
 * successful result to parseResponseModel. It fetches on page resume only while mAtHome is true,
 * and on every return home. Only onSuccess is handled, so a failed request leaves the current view
 * and visibility unchanged.
 */
package com.didiglobal.vamos.home.notification.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.driver.common.request.DrvHomeRequests;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.home.notification.model.VasHomeNotificationModel;

public class VasDrvHomeNotificationPresenter extends AbsVasHomeNotificationPresenter {

    public VasDrvHomeNotificationPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Skips the request when the page is away from home, since onLeaveHome has cleared the
        // flag.
        if (mAtHome) {
            //首页网络请求
            DrvHomeRequests.getHomeNotification(mContext, new OasResponseListener<VasHomeNotificationModel>() {
                @Override
                public void onSuccess(VasHomeNotificationModel vasHomeNotificationModel) {
                    parseResponseModel(vasHomeNotificationModel);
                }
            });
        }
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        // The super call sets mAtHome to true before the request is sent.
        super.onBackHome(bundle);
        //首页网络请求
        DrvHomeRequests.getHomeNotification(mContext, new OasResponseListener<VasHomeNotificationModel>() {
            @Override
            public void onSuccess(VasHomeNotificationModel vasHomeNotificationModel) {
                parseResponseModel(vasHomeNotificationModel);
            }
        });
    }

    @Override
    String trackShowEventId() {
        // The show and click ids differ only in their final suffix.
        return "gd_vamosHome_notice_sw";
    }

    @Override
    String trackClickEventId() {
        return "gd_vamosHome_notice_ck";
    }
}
