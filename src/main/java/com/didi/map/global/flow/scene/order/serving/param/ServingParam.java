package com.didi.map.global.flow.scene.order.serving.param;

/**
 * What the in-service car display is built from; the pickup scene only carries it through to the
 * serving controller.
 */
public class ServingParam {
    public OrderParams orderParams;
    public boolean bReadOnly;
}
