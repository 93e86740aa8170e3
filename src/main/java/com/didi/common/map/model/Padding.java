/*
 * Mutable four-sided pixel inset with value equality. The copy constructor gives an independent
 * instance because the fields are ints.
 */
package com.didi.common.map.model;

/**
 * Screen space in pixels kept free at each side of the map when the camera fits elements.
 */
public class Padding {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Padding() {
    }

    public Padding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Padding(Padding other) {
        this(other.left, other.top, other.right, other.bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Padding)) {
            return false;
        }
        Padding p = (Padding) o;
        return left == p.left && top == p.top && right == p.right && bottom == p.bottom;
    }

    @Override
    public int hashCode() {
        // Polynomial over the four sides: (1, 2, 3, 4) gives ((1·31 + 2)·31 + 3)·31 + 4 = 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "Padding{" + left + "," + top + "," + right + "," + bottom + "}";
    }
}
