package com.didi.travel.psnger.model.response.estimate;

import java.io.Serializable;

/**
 * A message line shown under the car list for the chosen car (a guide to another car type that
 * the rider can move to).
 */
public class CarMessageModel implements Serializable {

    public String text;
    /** The car the message moves the rider to, null for a plain message. */
    public String targetUniqueId;
}
