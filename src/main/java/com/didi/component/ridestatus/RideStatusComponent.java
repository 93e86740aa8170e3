package com.didi.component.ridestatus;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.ridestatus.view.QuotaBookingResultRideStatusView;
import com.didi.travel.psnger.model.response.CarOrder;

/**
 * The ride status card. On the booking result page (1025) it shows the booking message; a booking
 * that lists its steps (fixed-price airport rides) gets the step list. The waiting, on-trip and
 * end-of-trip variants are not in the build yet, so other pages get no card.
 */
@ComponentRegister(product = "ride", type = "ride_status")
public class RideStatusComponent extends BaseComponent<IRideStatusView, AbsRideStatusPresenter> {

    @Override
    protected IRideStatusView onCreateView(ComponentParams params, ViewGroup container) {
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
