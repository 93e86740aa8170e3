/*
 * Draws a horizontal divider under each visible RecyclerView row except the last, inset by a fixed
 * margin on both sides. The constructor reads the colour, height and margin from resources once.
 * getItemOffsets reserves the divider height below every item, and onDraw paints into that space.
 */
package com.didi.component.homedestination.oldversion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavaro.R;

public class HomeDestinationItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();
    private int mDividerHeight;

    private int mMargin;

    public HomeDestinationItemDecoration(Context context) {
        mPaint.setColor(context.getResources().getColor(R.color.home_destination_divider_color));
        // Adding 0.5 before the int cast rounds to the nearest pixel, so a height of 1.5 becomes 2
        // rather than 1.
        mDividerHeight = (int) (context.getResources().getDimension(R.dimen.global_guess_item_divider_height) + 0.5);
        mMargin = (int) context.getResources().getDimension(R.dimen.global_guess_item_left_right_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mDividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int left = mMargin;
        int right = parent.getWidth() - mMargin;
        // The loop stops at childCount - 1, so the last attached child gets no divider; with zero
        // or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + mDividerHeight, mPaint);
        }
    }
}
