package com.didi.map.global.component.markers.view.recmarker.view;

/**
 * A box on the screen that takes part in the collision of recommended-point markers: its centre
 * (x, y) and its size in pixels, and the direction its bubble points to.
 */
public interface Square extends Comparable<Square> {

    double getX();

    double getY();

    float getWidth();

    float getHeight();

    int getDirection();

    void setDirection(int direction);

    /** Moves the box to the given direction. */
    void handler(int direction);

    /** Puts the decided direction into effect. */
    void apply();
}
