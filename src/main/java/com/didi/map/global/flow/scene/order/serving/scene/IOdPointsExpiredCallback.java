package com.didi.map.global.flow.scene.order.serving.scene;

/**
 * The host's hook for the way points of a served order going out of date (the order route server
 * answers 33333); it is carried with the way points and names no call of its own.
 */
public interface IOdPointsExpiredCallback {
}
