// Stand-in for the maker's track-upload SDK: the kinds of track clients.
package com.didi.trackupload.sdk;

public enum TrackClientType {
    PASSENGER, DRIVER, PASSENGER_CARMATE
}
