// Stand-in for the native inertia engine's data: how a simulated (dead-reckoned) stretch went.
package com.didi.map.sdk.nav.inertia;

public class SimulateInfo {
    /** Metres and milliseconds the car was moved without a server fix. */
    public int simulateDistance;
    public long simulateTime;
}
