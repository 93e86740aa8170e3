package com.didiglobal.oasis.common.view.recyclerdecoration;

import android.content.res.Resources;

/**
 * One side's divider line of a list item: shown or not, colour, width and the paddings at its two
 * ends (given in dp, read in px).
 */
public class Y_SideLine {

    private final boolean isHave;
    private final int color;
    private final float widthDp;
    private final float startPaddingDp;
    private final float endPaddingDp;

    public Y_SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }

    public boolean isHave() {
        return isHave;
    }

    public int getColor() {
        return color;
    }

    public int getWidthPx() {
        return px(widthDp);
    }

    public int getStartPaddingPx() {
        return px(startPaddingDp);
    }

    public int getEndPaddingPx() {
        return px(endPaddingDp);
    }

    private static int px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
