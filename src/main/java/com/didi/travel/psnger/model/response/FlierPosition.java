package com.didi.travel.psnger.model.response;

import java.io.Serializable;

/**
 * One stop of a shared trip: whose it is (uid) and whether the rider gets on (type 0) or off there.
 */
public class FlierPosition implements Serializable {
    public String uid;
    public int type;
}
