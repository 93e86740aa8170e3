// Stand-in for the maker's Nova UI assembly: a layout that lines its children up in rows, wrapping when a row is full.
package com.didi.nova.assembly.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class NovaFlowLayout extends ViewGroup {
    /** Told which child was tapped. */
    public interface NovaFlowLayoutClickListener<T extends View> {
        void onClick(int position, T clickView, T extra);
    }

    private int spacing;
    private int maxRows = Integer.MAX_VALUE;
    private int visibleCount;

    public NovaFlowLayout(Context context) {
        this(context, null);
    }

    public NovaFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    /** Space between children, in px. */
    public int getChildSpacing() {
        return spacing;
    }

    /** Children that would start a row past the limit are not shown. */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        requestLayout();
    }

    /** Shows these views as the tags, in place of the ones shown before. */
    public void addView(List<? extends View> views) {
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> void setClickListener(final NovaFlowLayoutClickListener<T> listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> listener.onClick(position, (T) v, null));
        }
    }

    /** How many children the row limit lets show, as of the last layout. */
    public int getVisibleViewCount() {
        return visibleCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                if (++row >= maxRows) {
                    break;
                }
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int row = 0;
        visibleCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (row >= maxRows || (x > 0 && x + child.getMeasuredWidth() > maxWidth && ++row >= maxRows)) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            visibleCount++;
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
