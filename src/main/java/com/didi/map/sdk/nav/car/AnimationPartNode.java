package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

/**
 * One step of the car's animation: where to (point, route index, offset), in how many
 * milliseconds, whether the passed route is erased while moving (isEraseRunning) or at the end
 * (isEraseEnd), whether the car jumps there at once (jump), and where the point lies (type).
 */
public class AnimationPartNode {
    public long totalDuration;
    public LatLng latLng;
    public int index;
    public int offset;
    public boolean isEraseRunning;
    public boolean isEraseEnd;
    public boolean jump;
    public AnimateNodeStatus type;

    public AnimationPartNode(long totalDuration, LatLng latLng, int index, int offset, boolean isEraseRunning,
                             boolean isEraseEnd, boolean jump, AnimateNodeStatus type) {
        this.totalDuration = totalDuration;
        this.latLng = latLng;
        this.index = index;
        this.offset = offset;
        this.isEraseRunning = isEraseRunning;
        this.isEraseEnd = isEraseEnd;
        this.jump = jump;
        this.type = type;
    }
}
