package com.didi.sdk.map.mappoiselect.recommend.entity;

/**
 * A box on the screen (a marker with its label) whose label can lie left (direction 0) or right
 * (any other direction) of its point, so that overlapping boxes can be laid out.
 */
public interface Square extends Comparable<Square> {
    int getDirection();

    void setDirection(int direction);

    double getX();

    double getY();

    float getWidth();

    float getHeight();

    /** Takes a new direction without redrawing. */
    void handler(int direction);

    /** Redraws with the direction taken by handler. */
    void apply();
}
