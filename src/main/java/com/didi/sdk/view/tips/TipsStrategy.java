package com.didi.sdk.view.tips;

import android.graphics.Point;
import android.view.View;

/**
 * Where a box goes next to an anchor view, in the coordinates of the content below the status
 * bar: the vertical and horizontal {@link Position}s say which side of the anchor, dx/dy move it
 * further.
 */
class TipsStrategy {
    private final View mAnchor;
    private final int mTopY;

    /**
     * @param topY the top of the window's visible frame, taken off the anchor's window position
     */
    TipsStrategy(View anchor, int topY) {
        mAnchor = anchor;
        mTopY = topY;
    }

    /**
     * The top-left corner of a width x height box; iconSize is the size of the mark drawn at the
     * point, kept clear of the anchor when the box lies above or below it.
     */
    Point caculate(int dx, int dy, int width, int height, int iconSize, int vertPos, int horizPos) {
        int[] loc = new int[2];
        mAnchor.getLocationInWindow(loc);
        int left = loc[0];
        int top = loc[1] - mTopY;
        int aw = mAnchor.getWidth();
        int ah = mAnchor.getHeight();
        int x;
        switch (horizPos) {
            case Position.HorizontalPosition.LEFT:
                x = left - width;
                break;
            case Position.HorizontalPosition.RIGHT:
                x = left + aw;
                break;
            case Position.HorizontalPosition.ALIGN_LEFT:
                x = left;
                break;
            case Position.HorizontalPosition.ALIGN_RIGHT:
                x = left + aw - width;
                break;
            default:
                x = left + (aw - width) / 2;
                break;
        }
        int y;
        switch (vertPos) {
            case Position.VerticalPosition.ABOVE:
                y = top - height - iconSize / 2;
                break;
            case Position.VerticalPosition.BELOW:
                y = top + ah + iconSize / 2;
                break;
            case Position.VerticalPosition.ALIGN_TOP:
                y = top;
                break;
            case Position.VerticalPosition.ALIGN_BOTTOM:
                y = top + ah - height;
                break;
            default:
                y = top + (ah - height) / 2;
                break;
        }
        return new Point(x + dx, y + dy);
    }
}
