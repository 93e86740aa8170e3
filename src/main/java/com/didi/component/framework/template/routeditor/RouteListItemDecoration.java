/*
 * Lays out and decorates the route list rows. It adds a left and bottom margin to every row and
 * extra space above the first attached row. It also draws a short dashed gray vertical line from
 * each attached row except the last. The lines are drawn in onDrawOver, so they sit above the row
 * content.
 */
package com.didi.component.framework.template.routeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.util.UiUtils;
import com.didi.component.common.util.UIUtils;
import com.quavaro.R;

public class RouteListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Static, so it switches the lines on or off for every instance at once.
     */
    public static boolean IS_DRAW_DIVIDER = true;

    private int mDividerWidth;
    private Paint mPaint;

    private Path path = new Path();

    private int mLeftMargin;
    private int mBottomMargin;
    private int mLineLength;
    private int mCircleRadius;
    private float mLeftOffset;

    public RouteListItemDecoration(Context context) {
        mDividerWidth = UIUtils.dip2pxInt(context, 1);
        mLeftMargin = UIUtils.dip2pxInt(context, 12);
        mBottomMargin = UIUtils.dip2pxInt(context, 2);
        mLineLength = UIUtils.dip2pxInt(context, 37);
        // The left margin is already in child.getLeft(), so the line lands 36dp from the list's
        // inner left edge: 12dp margin plus this 24dp offset.
        mLeftOffset = UIUtils.dip2px(context, 36) - mLeftMargin;
        mCircleRadius = UIUtils.dip2pxInt(context, 4);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(R.color.g_color_999999));
        mPaint.setStrokeWidth(mDividerWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 4dp long with 4dp gaps, and the pattern starts 4dp into the cycle.
        mPaint.setPathEffect(new DashPathEffect(new float[]{UiUtils.dip2px(context, 4), UiUtils.dip2px(context, 4)}, UiUtils.dip2px(context, 4)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = mBottomMargin;
        outRect.left = mLeftMargin;
        // indexOfChild counts attached views, not adapter positions, so the 9dp top gap goes to
        // whichever row is currently first on screen.
        int childPosition = parent.indexOfChild(view);
        if (childPosition == 0) {
            outRect.top = UIUtils.dip2pxInt(view.getContext(), 9);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!IS_DRAW_DIVIDER) {
            return;
        }
        // Lines only appear with three or more attached rows; with three, rows 0 and 1 each get
        // one and the last row gets none.
        if (parent.getChildCount() <= 2) {
            return;
        }
        int childCounts = parent.getChildCount();
        for (int i = 0; i < childCounts - 1; i++) {
            View child = parent.getChildAt(i);
            float startX = child.getLeft() + mLeftOffset;
            // Each line starts 21dp below its row's top and runs 37dp down. Example: at density 2
            // with a row top of 100px, it runs from 142px to 216px.
            float startY = child.getTop() + UiUtils.dip2px(parent.getContext(), 21);
            float endX = startX;
            float endY = startY + mLineLength;
            path.reset();
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
            canvas.drawPath(path, mPaint);
        }
    }
}
