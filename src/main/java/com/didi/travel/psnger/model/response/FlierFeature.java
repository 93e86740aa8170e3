package com.didi.travel.psnger.model.response;

import java.io.Serializable;

/**
 * The carpool side of an order: whether it is a carpool, and the waiting offer shown while the
 * passenger waits to be matched.
 */
public class FlierFeature implements Serializable {

    /** 1 when the order is a carpool. */
    public int carPool;
    /** The offer to keep waiting for a match; null when none is shown. */
    public WillWaitInfo willWaitInfo;

    public static class WillWaitInfo implements Serializable {
        public String title;
        public String text;
    }
}
