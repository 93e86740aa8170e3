/*
 * Draws divider lines around each RecyclerView child and reserves space for them. A subclass
 * returns a Y_Divider for each layout position from getDivider. getItemOffsets insets the item by
 * the width of each enabled side, and onDraw paints each enabled side as a filled rectangle in
 * that inset band, just outside the child's margins. Both paths use a freshly built default
 * divider when the subclass returns null, so the reserved space and the painted lines agree.
 */
package com.didiglobal.oasis.common.view.recyclerdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by all four drawing helpers; each one sets the color just before its drawRect.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Counts the child views currently attached, not the adapter's items; getItemOffsets
        // passes the same kind of count to getDivider.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int itemPosition = params.getViewLayoutPosition();

            Y_Divider decoration = getDivider(childCount, itemPosition);
            // Uses the same fallback as getItemOffsets, so the drawing stays inside the space
            // reserved there.
            if (decoration == null) {
                decoration = new Y_DividerBuilder().create();
            }
            // Each side is drawn on its own, in the order left, top, right, bottom, so a later
            // side paints over an earlier one where they overlap at a corner.
            if (decoration.getLeftSideLine().isHave()) {
                //画左边线
                drawChildLeftVertical(child, c, parent, decoration.getLeftSideLine().getColor(), decoration.getLeftSideLine().getWidthPx(),
                        decoration.getLeftSideLine().getStartPaddingPx(), decoration.getLeftSideLine().getEndPaddingPx());
            }

            if (decoration.getTopSideLine().isHave()) {
                //画上边线
                drawChildTopHorizontal(child, c, parent, decoration.topSideLine.getColor(), decoration.getTopSideLine().getWidthPx(),
                        decoration.getTopSideLine().getStartPaddingPx(), decoration.getTopSideLine().getEndPaddingPx());
            }

            if (decoration.getRightSideLine().isHave()) {
                //画右边线
                drawChildRightVertical(child, c, parent, decoration.getRightSideLine().getColor(), decoration.getRightSideLine().getWidthPx(),
                        decoration.getRightSideLine().getStartPaddingPx(), decoration.getRightSideLine().getEndPaddingPx());
            }

            if (decoration.getBottomSideLine().isHave()) {
                //画下边线
                drawChildBottomHorizontal(child, c, parent, decoration.getBottomSideLine().getColor(), decoration.getBottomSideLine().getWidthPx(),
                        decoration.getBottomSideLine().getStartPaddingPx(), decoration.getBottomSideLine().getEndPaddingPx());
            }
        }
    }

    /**
     * 从0开始
     */
    public abstract Y_Divider getDivider(int childCount, int itemPosition);

    private void drawChildBottomHorizontal(View child, Canvas c, RecyclerView parent, int color, int width, int startPaddingPx, int endPaddingPx) {
        // A padding of zero or less stretches the line by its width past that end, so it reaches
        // the corner beside a neighbouring vertical line; a positive padding insets that end
        // instead. Example: child left 0, right 100, no margins, width 2 and paddings 0 gives x
        // from -2 to 102, while paddings 10 and 10 give 10 to 90.
        int paddingLeft = startPaddingPx > 0 ? startPaddingPx : -width;
        int paddingRight = endPaddingPx > 0 ? -endPaddingPx : width;

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - params.leftMargin + paddingLeft;
        int right = child.getRight() + params.rightMargin + paddingRight;
        // The band starts at the bottom of the child's margin box and is width pixels tall, which
        // matches the bottom inset set by getItemOffsets.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + width;

        mPaint.setColor(color);
        c.drawRect(left, top, right, bottom, mPaint);
    }

    private void drawChildTopHorizontal(View child, Canvas c, RecyclerView parent, int color, int width, int startPaddingPx, int endPaddingPx) {
        int paddingLeft = startPaddingPx > 0 ? startPaddingPx : -width;
        int paddingRight = endPaddingPx > 0 ? -endPaddingPx : width;

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int left = child.getLeft() - params.leftMargin + paddingLeft;
        final int right = child.getRight() + params.rightMargin + paddingRight;
        final int bottom = child.getTop() - params.topMargin;
        final int top = bottom - width;

        mPaint.setColor(color);
        c.drawRect(left, top, right, bottom, mPaint);
    }

    private void drawChildLeftVertical(View child, Canvas c, RecyclerView parent, int color, int width, int startPaddingPx, int endPaddingPx) {
        // Applies the same padding rule as the horizontal lines, but to the top and bottom, so
        // with no padding the vertical line overhangs by width at both ends.
        int paddingTop = startPaddingPx > 0 ? startPaddingPx : -width;
        int paddingBottom = endPaddingPx > 0 ? -endPaddingPx : width;

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int top = child.getTop() - params.topMargin + paddingTop;
        final int bottom = child.getBottom() + params.bottomMargin + paddingBottom;
        // The band's right edge sits at the left of the margin box, so the band fills the left
        // inset.
        final int right = child.getLeft() - params.leftMargin;
        final int left = right - width;

        mPaint.setColor(color);
        c.drawRect(left, top, right, bottom, mPaint);
    }

    private void drawChildRightVertical(View child, Canvas c, RecyclerView parent, int color, int width, int startPaddingPx, int endPaddingPx) {
        int paddingTop = startPaddingPx > 0 ? startPaddingPx : -width;
        int paddingBottom = endPaddingPx > 0 ? -endPaddingPx : width;

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int top = child.getTop() - params.topMargin + paddingTop;
        final int bottom = child.getBottom() + params.bottomMargin + paddingBottom;
        final int left = child.getRight() + params.rightMargin;
        final int right = left + width;

        mPaint.setColor(color);
        c.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * Runs for each item before drawing, and each enabled side's width becomes the inset on that
     * side. For example, only a bottom side of width 2 gives (0, 0, 0, 2), and paddings do not
     * change the inset.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemPosition = params.getViewLayoutPosition();
        Y_Divider decoration = getDivider(childCount, itemPosition);
        if (decoration == null) {
            decoration = new Y_DividerBuilder().create();
        }
        outRect.set(decoration.getLeftSideLine().isHave() ? decoration.getLeftSideLine().getWidthPx() : 0,
                decoration.getTopSideLine().isHave() ? decoration.getTopSideLine().getWidthPx() : 0,
                decoration.getRightSideLine().isHave() ? decoration.getRightSideLine().getWidthPx() : 0,
                decoration.getBottomSideLine().isHave() ? decoration.getBottomSideLine().getWidthPx() : 0);
    }
}
