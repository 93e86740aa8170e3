package com.didi.map.google.model;

/** What is recorded of the car's movement on the passenger's map, for the tracking reports. */
public class MockMovementInfo {

    /** One sample of the car's animation: when (NTP and local time), where, and how far it moved. */
    public static class SctxAnimData {
        /** NTP time of the sample; -1 when no NTP time was known. */
        public long ntpTimestamp;
        public long localTime;
        public double animLat;
        public double animLng;
        /** The distance still to go the animation shows, in metres. */
        public int carAnimEda;
        /** Metres the car moved since the sample before. */
        public double animDistance;
    }
}
