package com.didi.map.global.sctx.mock;

import com.didi.common.map.model.LatLng;

/**
 * The positions the share-trip mock data source drives with (debug setting): the driver's start,
 * the pick-up, the recommended pick-up and the destination; isMock is set while a mock source runs.
 */
public final class MockParam {
    private static final MockParam INSTANCE = new MockParam();
    /** The holder's accessor as Kotlin callers of the companion reach it. */
    public static final Companion Companion = new Companion();

    private boolean mock;
    private LatLng driverPosition;
    private LatLng pickupPosition;
    private LatLng recommendPickupPosition;
    private LatLng destPosition;

    private MockParam() {
    }

    public static MockParam getInstance() {
        return INSTANCE;
    }

    public boolean isMock() {
        return mock;
    }

    public boolean getMock() {
        return mock;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public LatLng getDriverPosition() {
        return driverPosition;
    }

    public void setDriverPosition(LatLng driverPosition) {
        this.driverPosition = driverPosition;
    }

    public LatLng getPickupPosition() {
        return pickupPosition;
    }

    public void setPickupPosition(LatLng pickupPosition) {
        this.pickupPosition = pickupPosition;
    }

    public LatLng getRecommendPickupPosition() {
        return recommendPickupPosition;
    }

    public void setRecommendPickupPosition(LatLng recommendPickupPosition) {
        this.recommendPickupPosition = recommendPickupPosition;
    }

    public LatLng getDestPosition() {
        return destPosition;
    }

    public void setDestPosition(LatLng destPosition) {
        this.destPosition = destPosition;
    }

    public static final class Companion {
        private Companion() {
        }

        public MockParam getInstance() {
            return INSTANCE;
        }
    }
}
