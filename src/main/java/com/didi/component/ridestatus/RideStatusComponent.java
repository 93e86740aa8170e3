package com.didi.component.ridestatus;

import android.view.ViewGroup;

import com.didi.carpool.onservice.CarPoolOnServiceRideStatusPresenter;
import com.didi.carpool.waitrsp.CarPoolWaitRspRideStatusPresenter;
import com.didi.component.base.BaseComponent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.ridestatus.view.QuotaBookingResultRideStatusView;
import com.didi.component.ridestatus.view.WaitRspRideStatusView;
import com.didi.travel.psnger.model.response.CarOrder;

/**
 * The ride status card. On the booking result page (1025) it shows the booking message; a booking
 * that lists its steps (fixed-price airport rides) gets the step list. On the waiting page (1005)
 * the card says how the search for a driver goes (a carpool order: how the co-riders are matched).
 * The on-service (1010) and end-of-service (1015) pages load it without a view: it posts its
 * messages to the panel's message list (a carpool trip's say whose stop comes next).
 */
@ComponentRegister(product = "ride", type = "ride_status")
public class RideStatusComponent extends BaseComponent<IRideStatusView, AbsRideStatusPresenter> {

    @Override
    protected IRideStatusView onCreateView(ComponentParams params, ViewGroup container) {
        if (params.pageID == 1005) {
            return new WaitRspRideStatusView(params.getActivity(), container);
        }
        if (params.pageID != 1025) {
            return null;
        }
        if (hasBookingSteps()) {
            return new QuotaBookingResultRideStatusView(params.getActivity(), container);
        }
        return new RideStatusView(params.getActivity(), container);
    }

    @Override
    protected AbsRideStatusPresenter onCreatePresenter(ComponentParams params) {
        if (params.pageID == 1005) {
            return CarOrderHelper.isCarPoolLine() ? new CarPoolWaitRspRideStatusPresenter(params) : new WaitRspRideStatusPresenter(params);
        }
        if (params.pageID == 1010) {
            return CarOrderHelper.isCarPoolLineHaveOrder() ? new CarPoolOnServiceRideStatusPresenter(params) : new OnServiceRideStatusPresenter(params);
        }
        if (params.pageID == 1015) {
            return new EndServiceRideStatusPresenter(params);
        }
        if (params.pageID != 1025) {
            return null;
        }
        if (hasBookingSteps()) {
            return new QuotaBookingResultRideStatusPresenter(params);
        }
        return new BookingResultRideStatusPresenter(params);
    }

    private static boolean hasBookingSteps() {
        CarOrder order = CarOrderHelper.getOrder();
        return order != null && order.bookingAssignInfo != null && order.bookingAssignInfo.statusList != null
                && !order.bookingAssignInfo.statusList.isEmpty();
    }
}
