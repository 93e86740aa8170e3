package com.didi.map.global.model;

import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pick-up areas of an airport: the airport itself (baseAreaInfo) and its terminals, each with
 * the pick-up points the passenger may choose.
 */
public class AirPortPickUpModel implements Serializable {

    public AreaInfo baseAreaInfo;

    public ArrayList<Result> result;

    public static class AreaInfo implements Serializable {
        public String id;
        public String name;
    }

    /** One terminal and its pick-up points. */
    public static class Result implements Serializable {
        public AreaInfo areaInfo;
        public ArrayList<RpcPoi> pickPoints;
    }
}
