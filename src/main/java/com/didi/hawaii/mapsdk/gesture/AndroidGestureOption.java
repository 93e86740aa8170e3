package com.didi.hawaii.mapsdk.gesture;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * exclusiveGestures starts as an empty list, and each set in it holds gesture ids.
 */
public class AndroidGestureOption {

    /**
     * A flag meaning whether use nn classification.
     */
    public boolean useNNClassfy = false;

    /**
     * The exclusive gestures.
     */
    public List<Set<Integer>> exclusiveGestures = new ArrayList<>();

    /**
     * Flag for applying default thresholds.
     */
    public boolean applyDefaultThresholds = false;
}
