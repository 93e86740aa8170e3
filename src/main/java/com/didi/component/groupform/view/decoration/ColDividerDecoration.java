/*
 * Draws vertical dividers between the cells of a grid RecyclerView whose layout manager must be a
 * GridLayoutManager. getItemOffsets reserves a gap on the right of every cell except the last one
 * in its row, and onDraw paints a thin strip in that gap. The strip is inset 10dp from the cell's
 * top and bottom, and the inset ends are filled with the parent's background colour. Both methods
 * decide whether a cell is last in its row the same way, through getSpanCount and
 * getCurrentRowSpanCells, so the reserved gaps and the drawn strips line up.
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
 * 列分割线的ItemDecoration
 */
public class ColDividerDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    /**
     * 分割线颜色画笔
     */
    private Paint mPaint;
    /**
     * Width of the divider strip in pixels. It starts as 0.5dp converted to pixels and can be
     * replaced by setDividerWidth. getItemOffsets rounds it up for the gap, and onDraw uses it
     * unrounded as the strip width.
     */
    private float mDividerWidth;
    /**
     * Paints the strips above and below the divider; its colour is taken again from the parent's
     * background on every onDraw.
     */
    private Paint mBackgroundPaint;

    /**
     * item离分割线的默认Top和Bottom padding
     */
    private static final float DEFAULT_DIVIDER_MATGIN_TOP_BOTTOM_DP = 10;
    /**
     * 分割线宽高
     */
    private static final float DEFAULT_DIVIDER_WIDTH_HEIGHT_DP = 0.5f;

    /**
     * Both paints are solid fills, and the divider colour comes from the form option divider
     * colour resource.
     */
    public ColDividerDecoration(Context context) {
        mPaint = new Paint();
        mBackgroundPaint = new Paint();
        mContext = context;
        mPaint.setColor(ResourcesHelper.getColor(mContext, R.color.global_form_option_divider_color));
        mPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mDividerWidth = getPX(DEFAULT_DIVIDER_WIDTH_HEIGHT_DP);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast throws if the RecyclerView uses any other layout manager.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = getSpanCount();
        int childCount = parent.getChildCount();

        // Rounds the division up; for example, 7 children with spanCount 3 give 2 full rows plus 1
        // partial row, so rows is 3.
        int rows = childCount / spanCount;
        if (childCount % spanCount > 0) {
            rows++;
        }

        if (rows == 0 || childCount == 0) {
            return;
        }

        // A parent without a ColorDrawable background yields Color.TRANSPARENT, so the inset
        // strips then paint nothing visible.
        mBackgroundPaint.setColor(getViewBackground(parent));

        for (int i = 0; i < childCount; i++) {
            // A child is the last in its row when its position modulo spanCount equals that row's
            // cell count minus one. With span size 3 there are 2 cells, so position 1 is last. This
            // uses the child's adapter position, as getItemOffsets does.
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (position % spanCount != getCurrentRowSpanCells(position, layoutManager) - 1) {
                RectF rect = new RectF();
                // The divider starts at the cell's right edge, inside the gap that getItemOffsets
                // reserved there.
                rect.left = view.getRight();
                rect.top = view.getTop() + getPX(DEFAULT_DIVIDER_MATGIN_TOP_BOTTOM_DP);
                rect.right = rect.left + mDividerWidth;
                rect.bottom = view.getBottom() - getPX(DEFAULT_DIVIDER_MATGIN_TOP_BOTTOM_DP);

                // rectLeft keeps the divider's horizontal extent but covers the area from the cell
                // top down to the inset divider top.
                RectF rectLeft = new RectF(rect);
                rectLeft.top = view.getTop();
                rectLeft.bottom = rect.top;

                // rectRight covers the area from the inset divider bottom down to the cell bottom.
                RectF rectRight = new RectF(rect);
                rectRight.top = rect.bottom;
                rectRight.bottom = view.getBottom();

                // The background strips are drawn before the divider; they do not overlap it, so
                // the order does not change the result.
                canvas.drawRect(rectLeft, mBackgroundPaint);
                canvas.drawRect(rectRight, mBackgroundPaint);
                canvas.drawRect(rect, mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount();
        // The column is the adapter position modulo spanCount, the same test onDraw applies.
        int column = position % spanCount;

        outRect.left = 0;
        outRect.top = 0;

        if (column == getCurrentRowSpanCells(position, layoutManager) - 1) {
            //最后一列
            outRect.right = 0;
        } else {
            // Rounds up so a fractional width still gets a full pixel. For example, 0.5dp at
            // density 3 is 1.5px, giving a 2px gap with a 1.5px strip drawn in it.
            outRect.right = (int) Math.ceil(mDividerWidth);
        }

        outRect.bottom = 0;
    }

    /**
     * Nothing is drawn above the items; all painting happens in onDraw, beneath them.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {}

    /**
     * The value is taken as pixels, with no dp conversion, and affects both the reserved gap and
     * the drawn width.
     */
    public void setDividerWidth(int dividerWidth) {
        mDividerWidth = dividerWidth;
    }

    /**
     * Divides 6 by the span size of the item at this position, using integer division. A span size
     * of 2 gives 3 cells, and a span size of 4 gives 1.
     */
    public int getCurrentRowSpanCells(int position, GridLayoutManager layoutManager) {
        // 当前行总共占列数
        return 6 /
                layoutManager.getSpanSizeLookup().getSpanSize(position);
    }

    /**
     * Divides 6 by the adapter's RECYCLER_VIEW_SINGLE_COL_SPANS. onDraw and getItemOffsets use the
     * result as the column modulus.
     */
    public int getSpanCount() {
        return 6 / FormViewOptionAdapter.RECYCLER_VIEW_SINGLE_COL_SPANS;
    }

    /**
     * Only a plain ColorDrawable background gives a colour; any other drawable, or no background,
     * gives Color.TRANSPARENT.
     */
    private int getViewBackground(View view) {
        Drawable d = view.getBackground();
        if (d instanceof ColorDrawable) {
            return ((ColorDrawable) d).getColor();
        } else {
            return Color.TRANSPARENT;
        }
    }

    /**
     * Converts dp to pixels with the display density; for example, 10dp at density 2 becomes 20px.
     */
    private float getPX(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
