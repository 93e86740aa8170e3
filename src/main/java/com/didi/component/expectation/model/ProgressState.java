package com.didi.component.expectation.model;

/**
 * A node of the wait-compensation progress bar: where it sits on the bar, as a share of the
 * whole (0 to 1).
 */
public class ProgressState {

    public float percent;

    public ProgressState(float percent) {
        this.percent = percent;
    }
}
