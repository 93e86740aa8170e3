package com.didi.map.global.component.markers.view.recmarker.model;

/**
 * How the recommended pick-up points around the departure pin are labelled: with an info window
 * over the point, or with the address name beside it.
 */
public class RecPointStyle {
    public boolean isShowInfoWindow;
    public boolean isShowAddressName;
}
