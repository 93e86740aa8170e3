/*
 * Puts a divider of one colour and height below every list item, the last included: the offset
 * reserves mDecoratorHeight pixels and onDraw fills that strip across the item's full width.
 */
package com.didi.soda.customer.component.feed.decorator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;

/**
 * A divider of one colour and height below each item of a feed list.
 */
public class CustomerSimpleDecorator implements ItemDecorator {
    /**
     * Visible to subclasses; this one value sizes both the reserved gap and the painted strip, so
     * the two stay matched.
     */
    protected final int mDecoratorHeight;
    private final Paint mPaint = new Paint();

    public CustomerSimpleDecorator(int color, int height) {
        mDecoratorHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, int itemCount) {
        outRect.set(0, 0, 0, mDecoratorHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, View view, int position, int itemCount) {
        c.drawRect(view.getLeft(), view.getBottom(), view.getRight(), view.getBottom() + mDecoratorHeight, mPaint);
    }
}
