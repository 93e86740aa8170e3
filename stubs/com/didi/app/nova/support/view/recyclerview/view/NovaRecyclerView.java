// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: a RecyclerView whose items are drawn and decorated by their binders.
package com.didi.app.nova.support.view.recyclerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.view.recyclerview.adapter.NovaRecyclerAdapter;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;

public class NovaRecyclerView extends RecyclerView implements INovaRecyclerView {
    private NovaRecyclerAdapter mAdapter;
    private ItemDecoration mBinderDecoration;
    private boolean mFootLoadMoreEnable;

    public NovaRecyclerView(Context context) {
        super(context);
    }

    public NovaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public NovaRecyclerAdapter getNovaAdapter() {
        return mAdapter;
    }

    @Override
    public void setNovaAdapter(NovaRecyclerAdapter adapter) {
        mAdapter = adapter;
        setAdapter(adapter);
    }

    /** Whether the list shows a "loading more" footer at its end. */
    public void setFootLoadMoreEnable(boolean enable) {
        mFootLoadMoreEnable = enable;
    }

    public boolean isFootLoadMoreEnable() {
        return mFootLoadMoreEnable;
    }

    @Override
    public void setItemDecorationEnable(boolean enable) {
        if (enable && mBinderDecoration == null) {
            mBinderDecoration = new ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                    int position = parent.getChildAdapterPosition(view);
                    ItemDecorator decorator = decoratorAt(position);
                    if (decorator != null) {
                        decorator.getItemOffsets(outRect, position, state.getItemCount());
                    }
                }

                @Override
                public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        int position = parent.getChildAdapterPosition(child);
                        ItemDecorator decorator = decoratorAt(position);
                        if (decorator != null) {
                            decorator.onDraw(c, parent, child, position, state.getItemCount());
                        }
                    }
                }
            };
            addItemDecoration(mBinderDecoration);
        } else if (!enable && mBinderDecoration != null) {
            removeItemDecoration(mBinderDecoration);
            mBinderDecoration = null;
        }
    }

    private ItemDecorator decoratorAt(int position) {
        if (mAdapter == null || position == NO_POSITION) {
            return null;
        }
        return mAdapter.getBinderAt(position) == null ? null : mAdapter.getBinderAt(position).getItemDecorator();
    }
}
