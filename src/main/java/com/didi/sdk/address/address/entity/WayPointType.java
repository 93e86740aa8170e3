/*
 * Int constants tagging a route point as start, waypoint or end.
 */
package com.didi.sdk.address.address.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface WayPointType {
    int START = 1;

    int WAYPOINT = 2;

    int END = 3;

}
