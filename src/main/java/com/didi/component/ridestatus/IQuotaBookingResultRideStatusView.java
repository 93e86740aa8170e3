/*
 * Extends the ride status view with a list of booking status entries;
 * QuotaBookingResultRideStatusPresenter passes null for status 7 with substatus 7005.
 */
package com.didi.component.ridestatus;

import com.didi.travel.psnger.model.response.BookingAssignInfo;

import java.util.List;

public interface IQuotaBookingResultRideStatusView extends IRideStatusView {
    void updateStatusViews(List<BookingAssignInfo.BookingStatusInfo> statusList);

}
