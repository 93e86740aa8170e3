/*
 * NaviEvent for switching among several routes: the constructor copies route ids out of a native
 * LongList into a Java list and keeps the current route id and a reason, while text and type have
 * setters and can change after construction.
 */
package com.fenrano.navigation.engine.event;

import com.fenrano.navigation.jni.swig.LongList;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 多条路线切换
 */

public class RoutesEvent extends NaviEvent {

    private final List<BigInteger> allRouteIds;

    private final BigInteger currentRouteId;

    private final int reason;

    private String text;

    /**
     * Stays -1 until setType is called.
     */
    private int type = -1;


    public RoutesEvent(LongList longList, BigInteger currentRouteId, int reason) {
        this.reason = reason;
        this.currentRouteId = currentRouteId;

        // The long size is narrowed to int, and an empty list leaves allRouteIds null rather than
        // empty, so callers of getAllRouteIds must check for null; three ids, for example, give an
        // ArrayList of capacity 3 in the same order.
        int size = (int) longList.size();
        if (size > 0) {
            allRouteIds = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                allRouteIds.add(longList.get(i));
            }
        } else {
            allRouteIds = null;
        }
    }

    /**
     * Leaves out text and type.
     */
    @Override
    public String toString() {
        return "RoutesEvent{" +
                "allRouteIds=" + allRouteIds +
                ", currentRouteId=" + currentRouteId +
                ", reason=" + reason +
                '}';
    }

    public List<BigInteger> getAllRouteIds() {
        return allRouteIds;
    }

    public int getReason() {
        return reason;
    }

    public BigInteger getCurrentRouteId() {
        return currentRouteId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
