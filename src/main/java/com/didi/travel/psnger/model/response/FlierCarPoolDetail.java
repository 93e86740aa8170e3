package com.didi.travel.psnger.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * The shared (carpool) trip's stops in order, pushed while the trip runs.
 */
public class FlierCarPoolDetail implements Serializable {
    public List<TravelInfoMsg> travelInfoMsgList;
    /** The coming stops, the next one first. */
    public List<FlierPosition> positonList;
    /** The message pushed with this update; null when none. */
    public PushInfo pushInfo;

    public static class PushInfo implements Serializable {
        public String msg;
    }
}
