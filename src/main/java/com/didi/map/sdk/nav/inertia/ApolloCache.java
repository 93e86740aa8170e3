package com.didi.map.sdk.nav.inertia;

/**
 * The car animation's settings, read once when an animation is made.
 */
public class ApolloCache {
    /** Metres behind its new position beyond which the car jumps there instead of driving. */
    private static final double CATCH_DISTANCE = 500.0;

    public double getCatch_dis() {
        return CATCH_DISTANCE;
    }
}
