/*
 * Spaces result cards in the list: 12dp on each side, 5dp below, and 5dp above every row except
 * the first, which gets 12dp so the list starts with a wider margin. Two adjacent cards therefore
 * sit 5dp + 5dp = 10dp apart. Nothing is drawn.
 */
package com.didi.soda.search.component.result.ab.binder;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.customer.app.GlobalContext;

public class HomeBusinessWithDishItemDecorator implements ItemDecorator {
    @Override
    public void getItemOffsets(Rect outRect, int position, int itemCount) {
        float dpTop = position == 0 ? 12 : 5;
        int dpBottom = DisplayUtils.dip2px(GlobalContext.getContext(), 5);
        int dpSide = DisplayUtils.dip2px(GlobalContext.getContext(), 12);
        outRect.set(dpSide,
                DisplayUtils.dip2px(GlobalContext.getContext(), dpTop),
                dpSide,
                dpBottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, View view, int position, int itemCount) {

    }
}
