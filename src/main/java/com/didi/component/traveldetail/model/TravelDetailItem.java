package com.didi.component.traveldetail.model;

/**
 * One line of the trip route detail: which kind of point it is (start, pick-up, via, end, time
 * line), its title and subtitle, and whether it is passed (0 to come, 1 current, 2 passed).
 */
public class TravelDetailItem {
    public int viewType;
    public String title;
    public String subTitle;
    public int status;
}
