package com.didi.map.global.flow.component.departure;

/**
 * What the departure pin shows on a page, and for which departure time.
 */
public interface IDeparturePinInfo {
    boolean getPinVisible();

    boolean getRecommendVisible();

    boolean getFenceVisible();

    long getDepartureTime();
}
