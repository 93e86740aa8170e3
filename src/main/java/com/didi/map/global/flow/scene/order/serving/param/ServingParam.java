package com.didi.map.global.flow.scene.order.serving.param;

/**
 * What the in-service car display is built from (the driving scenes' parameters: order, start and
 * end with their icons, the car's icon and 3D model pictures); the pickup scene only carries it
 * through to the serving controller.
 */
public class ServingParam extends DrivingParam {
    /** Whether the waiting scene shows the walking guide entrance beside the pick-up point. */
    public boolean showGuideEntrance;
}
