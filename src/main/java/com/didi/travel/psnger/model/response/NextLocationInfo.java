package com.didi.travel.psnger.model.response;

import java.io.Serializable;

/** The place the trip goes to next (the next stop or the destination), as the order service gives it. */
public class NextLocationInfo implements Serializable {
    public double lat;
    public double lng;
    public String name;
}
