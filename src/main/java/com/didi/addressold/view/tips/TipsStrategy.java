/*
 * Computes the top-left point at which to place a tip box of a given shadow size next to an anchor
 * view. The anchor's position is found by summing its own left and top with those of each
 * ViewGroup ancestor, with the system bar height taken off y. That position is then shifted by a
 * vertical code and a horizontal code, using the anchor's size and the tip's size.
 */
package com.didi.addressold.view.tips;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class TipsStrategy {

    private View mAnchor;
    private int mSystemBarHeight = 0;

    public TipsStrategy(View anchor, int systemBarHeight) {
        this.mAnchor = anchor;
        this.mSystemBarHeight = systemBarHeight;
    }

    Point caculate(int xInitialOffset, int yInitialOffset, int tipShadowWidth, int tipShadowHeight, int triangleWidth, int vPosition,  int mPosition){

        int x = (int) (xInitialOffset + getX(mAnchor));
        int y = (int) (yInitialOffset + getY(mAnchor));

        // Codes not listed here, such as 3, leave y at the anchor's top.
        switch (vPosition) {
            case 1: //above
                y = y - tipShadowHeight;
                break;
            case 4: //bottom-aligned
                y = y + (mAnchor.getHeight() - tipShadowHeight);
                break;
            case 2: //below
                y = y + mAnchor.getHeight();
                break;
            case 0: //center
                // Each half is an integer division: an anchor 50 high and a tip 21 high give 25 -
                // 10 = 15.
                y = y + (mAnchor.getHeight() /2 - tipShadowHeight / 2);
                break;
        }

        // The triangle width is capped at the anchor width: a triangle 20 wide on an anchor 12
        // wide gives 12.
        int marginLeft = triangleWidth > mAnchor.getWidth() ? mAnchor.getWidth() : triangleWidth;

        switch (mPosition) {
            case 1: //left
                x = x - tipShadowWidth;
                break;
            case 2: //right
                x = x + mAnchor.getWidth();
                break;
            case 3:
                x = x + marginLeft;
                break;
            case 4:
                // Puts the tip's right edge marginLeft inside the anchor's right edge: anchor 100,
                // tip 60 and margin 20 move x by +20, so the right edge lands at 80.
                x = x - (tipShadowWidth - mAnchor.getWidth() + marginLeft);
                break;
            case 0: //center
                x = x + (mAnchor.getWidth() /2 - tipShadowWidth / 2);
                break;
            // Unknown codes leave x at the anchor's left.
            default:

                break;
        }

        return new Point(x, y);
    }

    /**
     * 得到左上角的绝对X坐标，基于屏幕左上角
     */
    private float getX(View view){
        if(view!=null){
            return view.getLeft() + getParentX(view.getParent());
        }
        return 0;
    }

    private float getParentX(ViewParent parent){
        // Recursion stops at the first parent that is not a ViewGroup, which adds 0.
        if(parent!=null && parent instanceof ViewGroup){
            return ((ViewGroup) parent).getLeft() + getParentX(parent.getParent());
        }else{
            return 0;
        }
    }

    /**
     * 得到左上角的绝对Y坐标，基于屏幕左上角(去掉状态栏)
     */
    private float getY(View view){
        if(view!=null){
            // The system bar height is subtracted once here, not once for each ancestor.
            return view.getTop()+ getParentY(view.getParent()) - mSystemBarHeight;
        }
        return 0;
    }

    private float getParentY(ViewParent parent){
        if(parent!=null && parent instanceof ViewGroup){
            return ((ViewGroup) parent).getTop() + getParentY(parent.getParent());
        }else{
            return 0;
        }
    }

}
