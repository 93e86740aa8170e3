/*
 * Lays out image topic tiles in rows of two inside a LinearLayout built in code, with no layout
 * resource. Each bind clears the container and builds one horizontal row per pair of entries. Each
 * tile is sized from the screen width, and every tile added is reported to the binder logic as
 * shown. A tile click reports its position in the full list and the list size, then opens the
 * tile's URL either in the coupon center or through the scheme dispatcher. Lists with fewer than
 * two entries hide the item, and with an odd count the last entry is not shown.
 */
package com.didi.soda.home.topgun.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.customer.base.binder.logic.BinderLogic;
import com.didi.soda.customer.base.binder.logic.CustomerLogicItemBinder;
import com.didi.soda.customer.base.binder.logic.EmptyLogicRepo;
import com.didi.soda.customer.biz.scheme.SchemeHelper;
import com.didi.soda.customer.flutter.FlutterHelper;
import com.didi.soda.home.topgun.binder.model.HomeTopicOperationRvModel;
import com.didi.soda.home.topgun.manager.HomeOmegaHelper;
import com.didi.soda.home.topgun.widget.HomeTopicOperationView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片banner推荐上下滑动的binder;
 */
public class HomeTopicOperationBinder extends CustomerLogicItemBinder<HomeTopicOperationBinder.HomeTopicOperationBinderLogic, HomeTopicOperationRvModel,
        HomeTopicOperationBinder.ViewHolder> {

    /**
     * In both callbacks, rankIndex is the tile's 0-based index in the full topic list and
     * totalCount is the size of that list.
     */
    public static abstract class HomeTopicOperationBinderLogic extends BinderLogic<EmptyLogicRepo> {

        public abstract void onTopicItemClicked(HomeTopicOperationView.TopicOperationItemModel itemModel, int rankIndex, int totalCount);

        public abstract void onTopicItemShow(HomeTopicOperationView.TopicOperationItemModel itemModel, int rankIndex, int totalCount);
    }

    static class ViewHolder extends ItemViewHolder<HomeTopicOperationRvModel> {

        private LinearLayout mContainer;

        /**
         * The item view is the container itself: a vertical LinearLayout of full width with 5.5dp
         * side padding and no vertical padding.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mContainer = (LinearLayout) itemView;
            mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContainer.setOrientation(LinearLayout.VERTICAL);
            int padding = DisplayUtils.dip2px(itemView.getContext(), 5.5f);
            mContainer.setPadding(padding, 0 ,padding, 0);
        }
    }

    public HomeTopicOperationBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    @Override
    public HomeTopicOperationBinderLogic onCreateBinderLogic() {
        return new HomeTopicOperationBinderLogicImpl();
    }

    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup group) {
        // No inflation is needed; an empty LinearLayout becomes the item view.
        return new ViewHolder(new LinearLayout(group.getContext()));
    }

    @Override
    public void bind(ViewHolder viewHolder, HomeTopicOperationRvModel topicOperationRvModel) {
        // Holders are reused, so old rows are cleared first; without this, rows from earlier binds
        // would pile up.
        viewHolder.mContainer.removeAllViews();
        if (topicOperationRvModel.mTopicList != null && topicOperationRvModel.mTopicList.size() >= 2) {
            viewHolder.mContainer.setVisibility(View.VISIBLE);
            Context context = viewHolder.mContainer.getContext();
            // Integer division drops an odd last entry; for example, 5 topics make 2 rows and the
            // entry at index 4 is not shown.
            int rowCount = topicOperationRvModel.mTopicList.size() / 2;
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                List<HomeTopicOperationView.TopicOperationItemModel> rowItems = new ArrayList<>();
                // Row i takes entries 2i and 2i+1, so tiles keep list order left to right, top to
                // bottom.
                rowItems.add(topicOperationRvModel.mTopicList.get(i * 2));
                rowItems.add(topicOperationRvModel.mTopicList.get(i * 2 + 1));
                addRowItems(rowLayout, rowItems, i, topicOperationRvModel.mTopicList.size());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                viewHolder.mContainer.addView(rowLayout, params);
            }
        } else {
            viewHolder.mContainer.setVisibility(View.GONE);
        }
    }

    private void addRowItems(LinearLayout container, List<HomeTopicOperationView.TopicOperationItemModel> itemModels, int rowIndex, int totalSize) {
        int horizontalMargin = DisplayUtils.dip2px(container.getContext(), 4.5f);
        Context context = container.getContext();
        // For example, a 1080px screen at density 3 gives (1080 - 96) / 2 = 492px wide and 492 /
        // 1.53 truncated to 321px high.
        int singleWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 32f)) / 2;
        int singleHeight = (int) (singleWidth / 1.53f);
        for (int j = 0; j < itemModels.size(); j++) {
            final HomeTopicOperationView.TopicOperationItemModel itemModel = itemModels.get(j);
            // A final copy of j is needed for the click lambda; the click rank is rowIndex * 2 +
            // rankIndex, the same index reported on show.
            final int rankIndex = j;
            HomeTopicOperationView topicOperationView = new HomeTopicOperationView(container.getContext());
            topicOperationView.updateItemModel(itemModel, v -> HomeTopicOperationBinder.this.getBinderLogic().onTopicItemClicked(itemModel, rowIndex * 2 + rankIndex, totalSize));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(singleWidth, singleHeight);
            params.leftMargin = horizontalMargin;
            params.rightMargin = horizontalMargin;
            container.addView(topicOperationView, params);
            // Show events fire on every bind, so rebinding the same item reports its tiles again.
            getBinderLogic().onTopicItemShow(itemModel, rowIndex * 2 + j, totalSize);
        }
    }

    @Override
    public Class<HomeTopicOperationRvModel> bindDataType() {
        return HomeTopicOperationRvModel.class;
    }

    public static class HomeTopicOperationBinderLogicImpl extends HomeTopicOperationBinderLogic {

        @Override
        public Class<EmptyLogicRepo> bindLogicRepoType() {
            return EmptyLogicRepo.class;
        }

        @Override
        public void onTopicItemClicked(HomeTopicOperationView.TopicOperationItemModel itemModel, int rankIndex, int totalCount) {
            // Guide parameters are set before the click is tracked; both happen before routing, so
            // the click is tracked on either path.
            HomeOmegaHelper.getInstance().setTofuOmegaGuideParams(itemModel);
            HomeOmegaHelper.getInstance().trackTofuClick(itemModel, rankIndex, totalCount);
            //拦截优惠券中心
            if (FlutterHelper.interceptCouponsCenter(itemModel.mClickUrl)) {
                FlutterHelper.openFlutterCouponCenter();
                return;
            }
            SchemeHelper.dispatchMsg(itemModel.mClickUrl);
        }

        @Override
        public void onTopicItemShow(HomeTopicOperationView.TopicOperationItemModel itemModel, int rankIndex, int totalCount) {
            // Only tracks the show event; nothing else about the tile changes.
            HomeOmegaHelper.getInstance().trackTofuShow(itemModel, rankIndex, totalCount);
        }
    }
}
