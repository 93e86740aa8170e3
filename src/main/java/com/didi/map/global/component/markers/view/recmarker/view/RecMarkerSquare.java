package com.didi.map.global.component.markers.view.recmarker.view;

/** A box taking part in a collision round, with its priority in the round. */
public class RecMarkerSquare {

    /** Higher wins where two boxes overlap. */
    public int priority;
    private final Square target;

    public RecMarkerSquare(Square target) {
        this.target = target;
    }

    public Square getTarget() {
        return target;
    }

    /**
     * True when the two boxes, each grown by padding pixels on every side, overlap. Boxes that
     * only touch do not collide.
     */
    public boolean isCollision(RecMarkerSquare other, int padding) {
        if (other == null || target == null || other.target == null) {
            return false;
        }
        Square a = target;
        Square b = other.target;
        double dx = Math.abs(a.getX() - b.getX());
        double dy = Math.abs(a.getY() - b.getY());
        return dx < (a.getWidth() + b.getWidth()) / 2.0 + padding * 2
                && dy < (a.getHeight() + b.getHeight()) / 2.0 + padding * 2;
    }
}
