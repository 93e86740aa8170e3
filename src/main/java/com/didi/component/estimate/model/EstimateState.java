package com.didi.component.estimate.model;

/**
 * State of the estimate panel that other components of the page read: whether the panel shows
 * a single car (the one-car page) instead of the car list.
 */
public final class EstimateState {

    public static final EstimateState INSTANCE = new EstimateState();

    private boolean mInOneCarPage;

    private EstimateState() {
    }

    public boolean isInOneCarPage() {
        return mInOneCarPage;
    }

    public void setInOneCarPage(boolean inOneCarPage) {
        mInOneCarPage = inOneCarPage;
    }
}
