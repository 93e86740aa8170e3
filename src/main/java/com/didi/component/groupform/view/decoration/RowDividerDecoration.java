/*
 * Draws a horizontal divider above each row of a RecyclerView laid out by a GridLayoutManager.
 * getItemOffsets reserves a gap above every item equal to the rounded-up divider height. onDraw
 * treats each run of getSpanCount() consecutive children as one row and paints a strip into the
 * top gap of that row's first child. The strip spans the parent's width between its left and right
 * padding.
 */
package com.didi.component.groupform.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.groupform.view.adapter.FormViewOptionAdapter;
import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

/**
 * 行分割线的ItemDecoration
 */
public class RowDividerDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    /**
     * 分割线颜色画笔
     */
    private Paint mPaint;
    /**
     * 分割线高度
     */
    private float mDividerHeight;

    private Paint mBackgroundPaint;

    /**
     * 分割线宽高
     */
    private static final float DEFAULT_DIVIDER_WIDTH_HEIGHT_DP = 0.5f;

    /**
     * Both paints are solid fills. The divider colour comes from the shared form option divider
     * colour resource, and the height starts at 0.5dp in pixels.
     */
    public RowDividerDecoration(Context context) {
        mPaint = new Paint();
        mBackgroundPaint = new Paint();
        mContext = context;
        mPaint.setColor(ResourcesHelper.getColor(mContext, R.color.global_form_option_divider_color));
        mPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mDividerHeight = getPX(DEFAULT_DIVIDER_WIDTH_HEIGHT_DP);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call clears outRect, so only the top inset is non-zero.
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, the first row included, gets this top gap, so a divider sits above the first
        // row too. For example, 0.5dp at density 3 is 1.5px, rounded up to 2px.
        outRect.top = (int) Math.ceil(mDividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // The cast throws unless the RecyclerView uses a GridLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = getSpanCount();
        int childCount = parent.getChildCount();

        // Rounds up so a partly filled last row still counts; 5 children with spanCount 2 give 3
        // rows.
        int rows = childCount / spanCount;
        if (childCount % spanCount > 0) {
            rows++;
        }

        if (rows == 0 || spanCount == 0) {
            return;
        }

        mBackgroundPaint.setColor(getViewBackground(parent));

        // Draws one strip per row, based on the first child of each group of spanCount children.
        for (int i = 0; i < rows; i++) {
            View view = parent.getChildAt(i * spanCount);

            RectF rect = new RectF();
            rect.left = parent.getPaddingLeft();
            // Subtracting the top decoration height moves the strip up from the view's top edge to
            // the top of the gap that getItemOffsets reserved.
            rect.top = view.getTop() - layoutManager.getTopDecorationHeight(view);
            rect.right = parent.getWidth() - parent.getPaddingRight();
            // The strip uses the unrounded height, so it can be slightly thinner than the reserved
            // gap.
            rect.bottom = rect.top + mDividerHeight;
            canvas.drawRect(rect, mPaint);

            RectF rectLeft = new RectF(rect);
            rectLeft.left = 0;
            rectLeft.right = parent.getPaddingRight();

            RectF rectRight = new RectF(rect);
            rectRight.left = parent.getWidth() - parent.getPaddingRight();
            rectRight.right = parent.getWidth();

        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    }

    private int getViewBackground(View view) {
        Drawable d = view.getBackground();
        if (d instanceof ColorDrawable) {
            return ((ColorDrawable) d).getColor();
        } else {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Divides 6 by the adapter's RECYCLER_VIEW_SINGLE_COL_SPANS; onDraw uses the result as the
     * number of children per row.
     */
    public int getSpanCount() {
        return 6 / FormViewOptionAdapter.RECYCLER_VIEW_SINGLE_COL_SPANS;
    }

    /**
     * The value is taken as pixels, with no dp conversion.
     */
    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    /**
     * Converts dp to pixels with the display density of the context.
     */
    private float getPX(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
