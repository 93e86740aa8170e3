// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.listener;

/** Stand-in map renderer (host): gestures on the map; every handler answers whether it used the gesture. */
public interface OnMapGestureListener {
    default boolean onDown(float x, float y) {
        return false;
    }

    default boolean onUp(float x, float y) {
        return false;
    }

    default boolean onScroll(float x, float y) {
        return false;
    }

    default boolean onFling(float x, float y) {
        return false;
    }

    default boolean onSingleTap(float x, float y) {
        return false;
    }

    default boolean onDoubleTap(float x, float y) {
        return false;
    }

    default boolean onLongPress(float x, float y) {
        return false;
    }

    default void onMapStable() {
    }
}
