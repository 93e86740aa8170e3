package com.didi.map.global.flow.scene.order.serving;

/** Told of a named event of a serving scene (for example a tip to dismiss), with its data if any. */
public interface IEventCallback {
    void onEventCallback(String event, Object data);
}
