// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: what a list view of binders offers its page.
package com.didi.app.nova.support.view.recyclerview.view;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.adapter.NovaRecyclerAdapter;

public interface INovaRecyclerView {
    NovaRecyclerAdapter getNovaAdapter();

    void setNovaAdapter(NovaRecyclerAdapter adapter);

    void setLayoutManager(RecyclerView.LayoutManager layoutManager);

    /** Lets the binders' ItemDecorators space and draw around their items. */
    void setItemDecorationEnable(boolean enable);
}
