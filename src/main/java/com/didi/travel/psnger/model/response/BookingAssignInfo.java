package com.didi.travel.psnger.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * The booking result of a booked ride (status 7): the card's title, message and tip, and for
 * fixed-price airport rides the steps of the booking, one marked current.
 */
public class BookingAssignInfo implements Serializable {

    public String title;
    public String msg;
    /** Server text of the cancel confirmation; empty for the local default. */
    public String mCancelAlert;
    public String tipsMsg;
    public List<BookingStatusInfo> statusList;

    /** One step of the booking: its title, the detail shown under the current one. */
    public static class BookingStatusInfo implements Serializable {
        public String title;
        public String detail;
        public boolean current;
    }
}
