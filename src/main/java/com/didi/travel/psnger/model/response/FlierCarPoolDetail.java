package com.didi.travel.psnger.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * The shared (carpool) trip's stops in order, pushed while the trip runs.
 */
public class FlierCarPoolDetail implements Serializable {
    public List<TravelInfoMsg> travelInfoMsgList;
}
