/*
 * Decides whether the home-screen safety toolkit entry is visible and, whenever it is, asks for
 * the toolkit status. Visibility is recomputed from persisted flags and the current order on each
 * trigger: first add, return to home, app resume through the activity-stack listener, and the
 * domain-switch event. The stack listener is removed on leaving home and added again on return.
 * isInHome is false only between leaving and coming back, and during that time page resumes are
 * not forwarded to the superclass.
 */
package com.didi.component.safetoolkit.presenter;

import android.os.Bundle;

import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.ActivityStack;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didiglobal.domainservice.utils.ELog;

public class HomeSafeToolkitPresenter extends AbsSafeToolkitPresenter {
    public HomeSafeToolkitPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    /**
     * The app-resume check only runs while this adapter is registered, so it stops after
     * onLeaveHome and starts again after onBackHome.
     */
    private ActivityStack.OnStackChangedAdapter mOnStackChangedAdapter = new ActivityStack.OnStackChangedAdapter() {
        @Override
        public void onAppResume() {
            super.onAppResume();
            if (refreshVisibility()) {
                requestSafeToolkitStatus();
            }
        }
    };

    @Override
    protected void register() {
        super.register();
        ActivityStack.addStackChangedListener(mOnStackChangedAdapter);
    }

    @Override
    protected void unRegister() {
        super.unRegister();
        ActivityStack.removeStackChangedListener(mOnStackChangedAdapter);
    }

    /**
     * Checks run in priority order and the first match wins: a police-report flag, then a
     * carpool-line order, then a riding-order switch together with a non-null order. If none
     * match, the recent-passed-order flag decides. For example, with no report flag, no current
     * order and a passed-order flag of true, the entry is shown and true is returned.
     */
    @Override
    protected boolean refreshVisibility() {
        boolean isReport = GlobalSPUtil.getSFIsReportingPolice(mContext);
        GLog.i("refreshVisibility", "isReporting:" + isReport);
        if (isReport) {
            mView.setVisibility(true);
            return true;
        }
        boolean isHaveRidingOrder = GlobalSPUtil.getSFHaveRidingOrderSwitch(mContext);
        boolean isHavePassedOrder = GlobalSPUtil.getSFHavePassedOrderRecent(mContext);

        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder != null && BusinessDataUtil.isCarPoolLine(carOrder)) {
            mView.setVisibility(true);
            return true;
        }

        if (carOrder != null && isHaveRidingOrder) {
            mView.setVisibility(true);
            return true;
        }

        mView.setVisibility(isHavePassedOrder);
        return isHavePassedOrder;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("global_domain_switch_finish", mDomainRefreshListener);
    }

    /**
     * The status request is posted 1000 ms later on the UI thread, and only if the entry ended up
     * visible.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("global_domain_switch_finish", mDomainRefreshListener);
        if (refreshVisibility()) {
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestSafeToolkitStatus();
                }
            }, 1000);
        }

        isInHome = true;
    }

    private boolean isInHome;

    /**
     * isPause is cleared even when not in home, but the superclass resume logic is skipped there.
     */
    @Override
    protected void onPageResume() {
        isPause = false;
        if (isInHome) {
            super.onPageResume();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unRegister();

        isInHome = false;
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        register();

        if (refreshVisibility()) {
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestSafeToolkitStatus();
                }
            }, 1000);
        }

        isInHome = true;
    }


    private BaseEventPublisher.OnEventListener mDomainRefreshListener
            = new BaseEventPublisher.OnEventListener() {
        @Override
        public void onEvent(String key, Object o) {
            // The key is compared case-insensitively, and only the domain-switch key triggers a
            // status request.
            if (key.equalsIgnoreCase("global_domain_switch_finish")) {
                ELog.log("receive domain change event, refresh toolkit status");
                requestSafeToolkitStatus();
            }
        }
    };
}
