package com.didi.component.business.event;

import android.os.Bundle;

/** Asks the trip page to switch to another scene (e.g. 10403, the end of the trip) with its arguments. */
public class TripSwitchSceneEvent {

    public final int scene;
    public final Bundle bundle;

    public TripSwitchSceneEvent(int scene, Bundle bundle) {
        this.scene = scene;
        this.bundle = bundle;
    }
}
