/*
 * Base presenter for passenger info. When added, it fills the view with the current trip from
 * DrvOrderCache. On an avatar click, it reads the passenger uid, order id and trip id from the
 * same cache and opens the personal center visit page.
 */
package com.didiglobal.vamos.comp.psgerinfo.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.vamos.comp.psgerinfo.view.IPsgerinfoView;

public abstract class AbsPsgerinfoPresenter extends IPresenter<IPsgerinfoView> {
    protected ComponentParams mComponentParams;

    AbsPsgerinfoPresenter(ComponentParams componentParams) {
        super(componentParams);
        mComponentParams = componentParams;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // With no current trip the view gets no data. A subclass's onAdd still runs its own steps
        // after this returns.
        DrvTripDetail drvTripDetail = DrvOrderCache.getInstance().getCurrentTrip();
        if(drvTripDetail != null) {
            buildPsgerCarInfo(drvTripDetail);
        }
    }

    /**
     * Hook that subclasses can override. By default it passes the whole trip to the view.
     */
    protected void buildPsgerCarInfo(DrvTripDetail detail) {
        mView.setData(detail);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    public void onAvatarClick() {
        DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();
        // Ids start as empty strings, so enterVisit is still called when the order or trip is
        // missing, just with blank ids.
        String uid = "";
        String oid = "";
        if (detail != null && detail.order_info != null) {
            // Appending "" turns the numeric uid into a String.
            uid = detail.order_info.passengerUid + "";
            oid = detail.order_info.order_id;

            // The click is tracked only when both the order and its order_info are present.
            trackAvatarClickedEvent(detail);
        }

        String tid = "";
        DrvTripDetail tripDetail = DrvOrderCache.getInstance().getCurrentTrip();
        if (tripDetail != null) {
            tid = tripDetail.trip_id;
        }
        PersonalCenter.enterVisit(mContext, 0, uid, oid, tid);
    }

    private void trackAvatarClickedEvent(DrvOrderDetail detail) {
        // The event is sent only when the order status maps to a non-empty scene name.
        String page = VasOmegaUtil.getDrvScene(detail.getStatus());
        if (!TextUtil.isEmpty(page)) {
            VasOmegaUtil.trackEvent("ibt_gd_vamospassenger_head_ck", "page", page);
        }
    }
}
