/*
 * Draws a one-pixel horizontal divider between the items of a RecyclerView, either one laid out by
 * a vertical LinearLayoutManager or one with any layout manager that is not a LinearLayoutManager.
 * getItemOffsets reserves one pixel below each item, and onDraw paints a line for each visible
 * child except the last. Every line is inset by fixed side margins and painted with a single
 * shared Paint, whose colour can be replaced later.
 */
package com.didi.component.jpn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.util.UiUtils;

public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both margins are 18dp, converted to pixels once in the constructor.
     */
    private int mMarginLeft, mMarginRight;
    private Paint mPaint;

    public LinearDividerDecoration(final Context context) {
        mMarginLeft = UiUtils.dip2px(context, 18.0F);
        mMarginRight = UiUtils.dip2px(context, 18.0F);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xffe5e5e5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // The check passes for a vertical linear list or for any manager that is not linear,
        // including null; a horizontal linear list gets neither an offset nor a line.
        if (!(layoutManager instanceof LinearLayoutManager)
                || LinearLayout.VERTICAL == ((LinearLayoutManager) layoutManager).getOrientation()) {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager) ||
                LinearLayout.VERTICAL == ((LinearLayoutManager) layoutManager).getOrientation()) {
            // The loop stops before the last visible child, so no line is drawn under it even
            // though its one-pixel offset is still reserved.
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                drawDivide(c, parent, parent.getChildAt(i));
            }
        }
    }

    /**
     * The left edge adds the parent's left padding to the margin, while the right edge uses only
     * the parent width; with bottom 200 and no bottom margin the rect spans y 200 to 201.
     */
    private void drawDivide(final Canvas c, final RecyclerView parent, final View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int left = parent.getPaddingLeft() + mMarginLeft;
        final int right = parent.getWidth() - mMarginRight;
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + 1;
        c.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * Only the shared Paint changes, so the new colour shows on the next draw pass.
     */
    public void setDevideColor(@ColorInt int color) {
        mPaint.setColor(color);
    }

}
