/*
 * Groups two sets of int constants for placing tips, one vertical and one horizontal, each
 * starting with CENTER as 0.
 */
package com.didi.sdk.view.tips;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tips的方位枚举
 * The position(enum) of Tips
 */
public class Position {

    /**
     * SOURCE retention drops the annotation after compiling, but its int constants stay usable as
     * plain values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition{
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition{
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }

}
