package com.didi.sdk.map.mappoiselect.recommend.util;

import com.didi.sdk.map.mappoiselect.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out the labels of squares from left to right: a label goes right of its point unless it
 * would leave the screen or cover a label already placed, then left; when both sides collide the
 * side with the smaller overlap wins.
 */
public class SquareHelper {

    public static void sortAndFlipAndHide(List<Square> squares, int screenWidth) {
        if (squares == null || squares.isEmpty()) {
            return;
        }
        List<Square> sorted = new ArrayList<>(squares);
        Collections.sort(sorted);
        List<float[]> placed = new ArrayList<>();
        for (Square square : sorted) {
            float w = square.getWidth();
            float h = square.getHeight();
            // The point the label hangs from: getX() is the box's left edge.
            double anchor = square.getDirection() == 0 ? square.getX() + w : square.getX();
            float top = (float) square.getY() - h;
            float[] right = {(float) anchor, top, (float) anchor + w, top + h};
            float[] left = {(float) anchor - w, top, (float) anchor, top + h};
            float rightCost = overlap(right, placed) + (right[2] > screenWidth ? right[2] - screenWidth : 0);
            float leftCost = overlap(left, placed) + (left[0] < 0 ? -left[0] : 0);
            int direction = rightCost <= leftCost ? 1 : 0;
            placed.add(direction == 0 ? left : right);
            square.handler(direction);
            square.apply();
        }
    }

    private static float overlap(float[] box, List<float[]> placed) {
        float sum = 0;
        for (float[] other : placed) {
            float dx = Math.min(box[2], other[2]) - Math.max(box[0], other[0]);
            float dy = Math.min(box[3], other[3]) - Math.max(box[1], other[1]);
            if (dx > 0 && dy > 0) {
                sum += dx;
            }
        }
        return sum;
    }
}
