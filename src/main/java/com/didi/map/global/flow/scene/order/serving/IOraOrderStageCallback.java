package com.didi.map.global.flow.scene.order.serving;

/**
 * Told when the order stage the route server reports does not match the one the page shows.
 */
public interface IOraOrderStageCallback {
    void onAbnormal(int abnormalStatus);
}
