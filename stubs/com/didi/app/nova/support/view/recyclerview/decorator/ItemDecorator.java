// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: spacing and drawing around the items of one binder.
package com.didi.app.nova.support.view.recyclerview.decorator;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDecorator {
    void getItemOffsets(Rect outRect, int position, int itemCount);

    void onDraw(Canvas c, RecyclerView parent, View view, int position, int itemCount);
}
