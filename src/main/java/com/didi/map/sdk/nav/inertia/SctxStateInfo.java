package com.didi.map.sdk.nav.inertia;

/**
 * The state of the share-trip drawing of the driver's way, as the matching reports it.
 */
public class SctxStateInfo {

    /** One state: its type (0 normal, 1 the car stands still, 2 the position is lost). */
    public static class State {
        public int type;

        public State(int type) {
            this.type = type;
        }
    }

    private final State state;

    public SctxStateInfo(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
