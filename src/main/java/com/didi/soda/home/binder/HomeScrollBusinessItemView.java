/*
 * Renders a home-feed row that holds a horizontal RecyclerView of businesses. The holder builds
 * the inner list once, with a default height of 260dp, a HomeScrollBusinessAdapter, a horizontal
 * LinearLayoutManager and a negative-offset decoration. updateView then resizes the list from the
 * bound model and hands the model and a show-all click listener to the adapter. Clicks travel from
 * the view to the presenter's onShowAllClick and then to the item logic.
 */
package com.didi.soda.home.binder;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.view.recyclerview.binder.StaggerItemViewHolder;
import com.didi.soda.customer.app.GlobalContext;
import com.didi.soda.customer.base.binder.CustomerMvpItemView;
import com.didi.soda.home.binder.model.HomeScrollBusinessRvModel;
import com.didi.soda.home.component.feed.adapter.HomeScrollBusinessAdapter;
import com.quavaro.R;

public class HomeScrollBusinessItemView extends CustomerMvpItemView<HomeScrollBusinessItemPresenter, HomeScrollBusinessRvModel, HomeScrollBusinessItemView.ViewHolder> {

    @Override
    protected void updateView(ViewHolder holder) {
        // Only a positive mMaxBusinessHeight changes the height; zero or a negative value keeps
        // the current one, either the 260dp set in the constructor or whatever an earlier bind
        // left on a recycled holder.
        if (holder.getItem().mMaxBusinessHeight > 0) {
            ViewGroup.LayoutParams layoutParams = holder.mScrollBusinessRv.getLayoutParams();
            layoutParams.height = DisplayUtils.dip2px(holder.itemView.getContext(), holder.getItem().mMaxBusinessHeight);
            holder.mScrollBusinessRv.setLayoutParams(layoutParams);
        }
        // The cast depends on the ViewHolder constructor having installed a
        // HomeScrollBusinessAdapter on this list.
        HomeScrollBusinessAdapter adapter = (HomeScrollBusinessAdapter) holder.mScrollBusinessRv.getAdapter();
        adapter.setData(holder.getItem(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemPresenter().onShowAllClick();
            }
        });
    }

    public static class ViewHolder extends StaggerItemViewHolder<HomeScrollBusinessRvModel> {
        RecyclerView mScrollBusinessRv;

        public ViewHolder(View itemView) {
            super(itemView);

            mScrollBusinessRv = (RecyclerView) findViewById(R.id.rv_scroll_business);
            ViewGroup.LayoutParams layoutParams = mScrollBusinessRv.getLayoutParams();
            // The fixed 260 is in dp and is converted to pixels for the current screen before it
            // is stored in the layout params.
            layoutParams.height = DisplayUtils.dip2px(itemView.getContext(), 260.0F);
            mScrollBusinessRv.setLayoutParams(layoutParams);

            HomeScrollBusinessAdapter adapter = new HomeScrollBusinessAdapter();
            mScrollBusinessRv.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mScrollBusinessRv.setLayoutManager(layoutManager);
            mScrollBusinessRv.addItemDecoration(new HomeScrollItemDecoration());
        }
    }

    public static class HomeScrollItemDecoration extends RecyclerView.ItemDecoration {

        private static final float MIDDLE_MARGIN_DP = 11;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            // Negative offsets on left, right and bottom by the middle margin
            int spaceSize = -DisplayUtils.dip2px(GlobalContext.getContext(), MIDDLE_MARGIN_DP);
            // At a density of 3, 11dp comes to about 33px, so each child loses about 33px on its
            // left, right and bottom sides, while its top stays at 0. Adjacent children therefore
            // overlap by about 66px.
            outRect.set(spaceSize, 0, spaceSize, spaceSize);
        }
    }

}
