// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: an item view that can sit in a staggered grid.
package com.didi.app.nova.support.view.recyclerview.binder;

import android.view.View;

public class StaggerItemViewHolder<T> extends ItemViewHolder<T> {
    public StaggerItemViewHolder(View itemView) {
        super(itemView);
    }

    /** True when the item spans all columns of a staggered grid. */
    protected boolean needFullSpan() {
        return true;
    }

    protected boolean useStaggerLayout() {
        return false;
    }
}
