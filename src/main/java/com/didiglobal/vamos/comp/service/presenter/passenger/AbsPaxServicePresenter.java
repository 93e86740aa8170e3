package com.didiglobal.vamos.comp.service.presenter.passenger;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.travel.common.push.VasPaxCommonPushMsg;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;
import com.didiglobal.oasis.travel.service.IPsngerOrderStatusChangeListener;
import com.didiglobal.oasis.travel.service.PsngerOrderStatusService;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.service.presenter.AbsServicePresenter;

/**
 * Base of the passenger order pages' service presenters (waiting, trip info, on trip). It runs the
 * order status service (polling and push) while its page is up and tells the page's components
 * of each status change and trip message through events. The service follows the page last
 * opened: a page that closes after the next one has opened leaves it running.
 */
public abstract class AbsPaxServicePresenter extends AbsServicePresenter implements IPsngerOrderStatusChangeListener {

    /** The presenter whose listener the status service currently reports to. */
    private static AbsPaxServicePresenter sServiceOwner;

    /** The owner the status service reported to before this page took it. */
    private AbsPaxServicePresenter mPrevOwner;

    private boolean mRemoved;

    protected AbsPaxServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Without a current order there is nothing to serve.
        if (PsngerOrderHelper.getOrder() == null) {
            goBackRoot();
            return;
        }
        // Restarted so that the status service reports to this page's listener.
        PsngerOrderStatusService.getInstance().stopOrderService();
        PsngerOrderStatusService.getInstance().startOrderService(this);
        mPrevOwner = sServiceOwner;
        sServiceOwner = this;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mRemoved = true;
        if (sServiceOwner == this) {
            sServiceOwner = mPrevOwner;
            while (sServiceOwner != null && sServiceOwner.mRemoved) {
                sServiceOwner = sServiceOwner.mPrevOwner;
            }
            PsngerOrderStatusService.getInstance().stopOrderService();
            if (sServiceOwner != null) {
                PsngerOrderStatusService.getInstance().startOrderService(sServiceOwner);
            }
        }
    }

    @Override
    public void onOrderStatusChange(IPsngerOrderStatus travelOrder) {
        doPublish("vas_event_pax_order_status_changed");
        onOrderStatusChanged(PsngerOrderHelper.getOrderStatus());
    }

    @Override
    public void onCommonPushReceive(int recommendType, VasPaxCommonPushMsg message) {
        doPublish("vas_event_pax_common_message_received", message);
    }

    /** Called after the components heard of the change, with the order's status now. */
    protected void onOrderStatusChanged(int status) {
    }
}
