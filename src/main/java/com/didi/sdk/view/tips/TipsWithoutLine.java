/*
 * Shows the tip directly at the point TipsStrategy computes, with no line, circle, countdown or
 * relayout tracking. bindView builds the strategy from the visible window frame and, when the
 * decor view lays out fullscreen, records the status bar height that addTipsView adds to the top
 * margin. show then measures, clamps, adds and animates the tip in one pass, and dismiss marks it
 * removed and clears the container.
 */
package com.didi.sdk.view.tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.sdk.util.ViewUtils;

class TipsWithoutLine implements ITips {
    private TipsStrategy mTipsStrategy;
    
    private View mAnchor;
    private Context mContext;

    private TipsView mTipsView;
    private TipsContainer mTipsContainer;

    private boolean isRemoved;
    private boolean isNeedUpdate = false;
    private boolean isAnimate = false;
    /**
     * Stays 0 unless the decor view has the fullscreen layout flag, in which case the tip is
     * pushed down by the status bar height.
     */
    private int statusBarHeigh = 0;

    
    public TipsWithoutLine(Context context, TipsContainer parent) {
        this.mContext = context;
        this.mTipsContainer = parent;
    }

    @Override
    public void bindView(View mAnchor,TipsView windowsTips){
        this.mAnchor = mAnchor;
        mTipsView = windowsTips;
        Rect rect = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int topy = rect.top;
        // Bitmask test: the flag must be set among the decor view's system UI flags.
        if ((((Activity)mContext).getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN){
            statusBarHeigh = ViewUtils.getStatusBarHeight(mContext);
        }
        mTipsStrategy = new TipsStrategy(this.mAnchor,topy);
    }

    @Override
    public void show(int vertPos, int horizPos, int lineLenth, int dx, int dy, boolean isDriver){

        isRemoved = false;

        TipsView windowsTips = mTipsView;
        windowsTips.measure(0, 0);
        int Width = windowsTips.getMeasuredWidth();
        int Height = windowsTips.getMeasuredHeight();
        // dx and dy are used unchanged and no icon size is passed, unlike TipsWithLine, which
        // offsets the tip by its line.
        Point point_windoTips = mTipsStrategy.caculate(dx, dy, Width, Height, 0, vertPos, horizPos);

        if(point_windoTips.x < 0) {
            point_windoTips.x = 0;
        }
        if(point_windoTips.y < 0) {
            point_windoTips.y = 0;
        }

        addTipsView(point_windoTips.x,point_windoTips.y,Width,Height);
        // isDriver selects setPosGone instead of passing the vertical and horizontal positions to
        // setPos.
        if(isDriver){
            windowsTips.setPosGone();
        }else{
            windowsTips.setPos(vertPos,horizPos);
        }
        windowsTips.attachContainer(mTipsContainer);
        windowsTips.showEnterAnim();

    }

    private void addTipsView(int x,int y,int width,int height){
        TipsView windowsTips = mTipsView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: clamped y 0, TipsView top margin 10 and status bar 24 give a top margin of 34.
        layoutParams.setMargins(x+windowsTips.getLeftMargin(), y+windowsTips.getTopMargin()+ statusBarHeigh, windowsTips.getRightMargin(), windowsTips.getBottomMargin());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            layoutParams.setMarginStart(layoutParams.leftMargin);
            layoutParams.setMarginEnd(layoutParams.rightMargin);
        }

        mTipsContainer.addView(windowsTips, layoutParams);
    }

    @Override
    public boolean isShow(){
        return !isRemoved;
    }

    @Override
    public void dismiss(){
        // There is no early return, so repeated calls clear the container again.
        isRemoved = true;
        if(mTipsContainer != null){
            mTipsContainer.clear();
        }
    }

}
