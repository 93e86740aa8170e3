/*
 * Supplies horizontally scrolling estimate item views for one group of items, keeping one view per
 * position and tracking which position is selected. getView creates or reuses a cached view, sizes
 * it, binds its item, attaches the shared click listener and marks the selected one. A click on
 * the already selected view opens price details, and a click on any other view moves the selection
 * with animation. The selection methods report the new selection to the presenter and ask the
 * parent to center the chosen view. setPriceData matches incoming prices to cached views and
 * returns the price for the selected position.
 */
package com.didi.component.estimate.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.model.GroupModel;
import com.didi.component.common.model.ItemModel;
import com.didi.component.common.model.PriceModel;
import com.didi.component.common.util.UIUtils;
import com.didi.component.estimate.presenter.EstimatePresenter;
import com.didi.component.estimate.view.horizontalview.BaseHorizontalFlingAdapter;
import com.didi.component.estimate.view.widget.EstimateItemView;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.unifylogin.api.OneLoginFacade;

import java.util.List;

/**
 * 估价气泡-横向滑动适配器
 */
public class HorizontalFlingAdapter extends BaseHorizontalFlingAdapter<ItemModel> {
    private final Logger mLogger = LoggerFactory.getLogger(getClass());
    /**
     * Views are kept by position and nothing here removes them, so each position reuses the same
     * view object across getView calls.
     */
    private SparseArray<EstimateItemView> mViewCache = new SparseArray<>();

    private GroupModel mGroupModel;
    /**
     * Index into the group's item list. It is set from the group defaults, from setSelectedItem or
     * by the selection methods, and getView and the click listener compare positions against it.
     */
    private int mSelectPosition;

    private EstimatePresenter mPresenter;

    // 创建子ItemView
    private IItemViewCreator mItemViewCreator;

    /**
     * Sizes in dp, converted with getPx. The width applies unless the group has exactly one item.
     */
    public static final int ESTIMATE_ITEM_VIEW_WIDTH_DP = 126;
    public static final int ESTIMATE_ITEM_VIEW_HEIGHT_DP = 132;

    public interface IItemViewCreator {
        EstimateItemView createItemView(Context context);
    }

    public void setPresenter(EstimatePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 子Item view 非默认实现时调用
     *
     * @param itemViewCreator 用于构建子Item view
     */
    public void setItemViewCreator(IItemViewCreator itemViewCreator) {
        mItemViewCreator = itemViewCreator;
    }

    @Override
    public View getView(LayoutInflater layoutInflater,
                        LinearLayout parent, int position) {
        // A view is only created on a cache miss, so later calls rebind data onto the same view.
        EstimateItemView itemView = mViewCache.get(position);
        if (itemView == null) {
            // 优先使用外部提供的创建器
            if (mItemViewCreator != null) {
                itemView = mItemViewCreator.createItemView(mContext);
            } else {
                itemView = new EstimateItemView(mContext);
            }
            mViewCache.put(position, itemView);// 缓存view
        }

        int width = 0;
        // A lone item takes two thirds of the screen width, divided first: 1080 / 3 * 2 = 720 px.
        if (null != mGroupModel && null != mGroupModel.getItemModels() && mGroupModel.getItemModels().size() == 1) {
            width = UIUtils.getScreenWidth(mContext) / 3 * 2;
        } else {
            width = 0;
        }
        // 使用默认的宽度
        if (width == 0) {
            width = getPx(ESTIMATE_ITEM_VIEW_WIDTH_DP);
        }
        mLogger.info("getView width:" + width);
        // The height is set only as a minimum, and the layout params keep WRAP_CONTENT, so taller
        // content can still grow the view.
        int height = getPx(ESTIMATE_ITEM_VIEW_HEIGHT_DP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemView.setMinimumHeight(height);
        itemView.setLayoutParams(layoutParams);

        itemView.bindData(getItem(position));
        itemView.setOnClickListener(mItemViewClickListener);// 设置子item点击监听
        if (position == mSelectPosition) {
            itemView.setSelected(true);
            // The selected view is taken from the cache and asked to be centered in the parent.
            setAutoFocusInParentCenter(getCachedView(mSelectPosition));
        } else {
            itemView.setSelected(false);
        }

        return itemView;
    }

    /**
     * 根据item宽度 调整item 之前的margin
     */
    @Override
    public void measureChildMargin(List<View> views) {
        // Margins change only under LEFT gravity with more than three views. Otherwise the
        // existing margins stay.
        if (mHorizontalFlingView.getGravity() == Gravity.LEFT) {
            if (views.size() <= 3) {
                return;
            }

            int itemWidthTotal = 0;
            for (int i = 0; i < views.size(); i++) {

                if (i >= 3) {
                    break;
                }

                View itemView = views.get(i);
                int width = itemView.getMeasuredWidth();

                /**
                 * 第三个item只计入部分宽度, 此处为item内容可视化探索逻辑值
                 */
                if (i == 2) {
                    // The third item counts at 65% and the compound assignment truncates. With
                    // views 378 px wide, the total is 378 + 378 + 245.7, which becomes 1001.
                    itemWidthTotal += itemView.getMeasuredWidth() * 0.65f;
                } else {
                    itemWidthTotal += width;
                }
            }

            int contentWidth = getParentWidth();
            // If the first items already overflow the parent, no margin is touched. Example: a
            // parent of 1080 and a total of 1001 gives a margin of (79 / 3.6) = 21 and edge
            // margins of (21 * 1.6) = 33.
            if (itemWidthTotal <= contentWidth) {
                /**
                 * 取item间距, 此处为item内容可视化探索逻辑值
                 */
                int itemMargin = (int) (Math.abs(contentWidth - itemWidthTotal) / 3.6f);
                // Every view but the last gets the gap as its right margin. The last view's right
                // margin is set below to the wider edge margin.
                for (int i = 0; i < views.size() - 1; i++) {
                    View itemView = views.get(i);
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) itemView.getLayoutParams();
                    layoutParams.rightMargin = itemMargin;
                    itemView.setLayoutParams(layoutParams);
                }

                int leftMrgin = (int) (itemMargin * 1.6f);

                /**
                 * 首标左边距
                 */
                View itemView = views.get(0);
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.leftMargin = leftMrgin;
                itemView.setLayoutParams(layoutParams);

                /**
                 * 末标右边距
                 */
                itemView = views.get(views.size() - 1);
                layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                layoutParams.rightMargin = leftMrgin;
                itemView.setLayoutParams(layoutParams);
            }
        }

    }

    public int getParentWidth() {
        return mHorizontalFlingView.getMeasuredWidth();
    }

    @Override
    public int getItemCount() {
        // setGroupModel must be called first, because the group itself is read without a null
        // check.
        return mGroupModel.getItemModels() == null ? 0 : mGroupModel.getItemModels().size();
    }


    @Override
    public ItemModel getItem(int position) {
        List<ItemModel> itemModels = mGroupModel.getItemModels();
        // There is no bounds check, so position must lie within the group's item list.
        return itemModels.get(position);
    }

    /**
     * 价格区域隐藏
     */
    public void hidePriceInfo() {
        // Each cached view is cast to EstimateItemView, so every cached view must be of that type.
        for (int i = 0; i < getCacheItemCount(); i++) {
            EstimateItemView itemView = (EstimateItemView) getCachedView(i);
            itemView.hidePriceInfo();
        }
    }

    /**
     * 选中某个itview，并刷新界面
     */
    private void selectedInAnimation(View itemView) {
        // The view is matched by identity among the cached views. Its index becomes the selection,
        // and the presenter gets true as the last argument, where the index overloads pass false.
        EstimateItemView estimateItemView = null;
        EstimateItemView selectEstimateItemView = null;
        int selectIndex = -1;
        for (int i = 0; i < getCacheItemCount(); i++) {
            estimateItemView = (EstimateItemView) getCachedView(i);
            if (estimateItemView == itemView) {
                estimateItemView.setSelectedWithAnimation(true);
                selectEstimateItemView = estimateItemView;
                selectIndex = i;
            } else {
                estimateItemView.setSelectedWithAnimation(false);
            }
        }

        // If the view is not in the cache, every cached view has still been deselected, but the
        // selection index stays and the presenter is not told.
        if (null != selectEstimateItemView && -1 != selectIndex) {
            mSelectPosition = selectIndex;
            mPresenter.onItemSelected(selectEstimateItemView.getItemModel(), mSelectPosition, true);
            setAutoFocusInParentCenter(selectEstimateItemView);
        }
    }

    public void selectedInAnimation(int index) {
        // An index outside the cache is ignored and nothing changes.
        if (index >= 0 && index < getCacheItemCount()) {
            for (int i = 0; i < getCacheItemCount(); i++) {
                EstimateItemView estimateItemView = (EstimateItemView) getCachedView(i);
                if (i == index) {
                    estimateItemView.setSelectedWithAnimation(true);
                    mSelectPosition = i;
                    mPresenter.onItemSelected(estimateItemView.getItemModel(), mSelectPosition, false);
                    setAutoFocusInParentCenter(getCachedView(index));
                } else {
                    estimateItemView.setSelectedWithAnimation(false);
                }
            }
        }
    }

    /**
     * 选中某个itview，不播放动画
     */
    private void selectedWithoutAnimation(View itemView) {
        // This works like the view-based animated variant, but it sets the selected state directly
        // and plays no animation.
        for (int i = 0; i < getCacheItemCount(); i++) {
            EstimateItemView estimateItemView = (EstimateItemView) getCachedView(i);
            if (estimateItemView == itemView) {
                estimateItemView.setSelected(true);
                mSelectPosition = i;
                mPresenter.onItemSelected(estimateItemView.getItemModel(), mSelectPosition, true);

                setAutoFocusInParentCenter(getCachedView(i));
            } else {
                estimateItemView.setSelected(false);
            }
        }
    }

    /**
     * 选中某个itview，不播放动画
     */
    private void selectedWithoutAnimation(int index) {
        // This works like the public index variant, without animation and without a range check.
        // An index that is out of range deselects every view and notifies no one.
        for (int i = 0; i < getCacheItemCount(); i++) {
            EstimateItemView estimateItemView = (EstimateItemView) getCachedView(i);
            if (i == index) {
                estimateItemView.setSelected(true);
                mSelectPosition = i;
                mPresenter.onItemSelected(estimateItemView.getItemModel(), mSelectPosition, false);

                setAutoFocusInParentCenter(getCachedView(i));
            } else {
                estimateItemView.setSelected(false);
            }
        }
    }

    private void hideAllPriceInfo() {
        for (int i = 0; i < getCacheItemCount(); i++) {
            EstimateItemView itemView = (EstimateItemView) getCachedView(i);
            itemView.hidePriceInfo();
        }
    }

    /**
     * Every price area is hidden first, so views with no matching model stay hidden. Null input
     * returns null after hiding. Each cached view is checked against every model, and each match
     * writes the price onto the item and refreshes the view. The price returned is the last match
     * for the selected position, or null if there is none.
     */
    public PriceModel setPriceData(List<PriceModel> models) {
        PriceModel selectPriceModel = null;
        hideAllPriceInfo();
        if (models == null) {
            return null;
        }
        for (int i = 0; i < getCacheItemCount(); i++) {
            EstimateItemView itemView = (EstimateItemView) getCachedView(i);
            for (PriceModel priceModel : models) {
                if (compare(itemView.getItemModel(), priceModel)) {
                    itemView.getItemModel().priceModel = priceModel;
                    if (i == mSelectPosition) {
                        selectPriceModel = priceModel;
                    }
                    /**
                     * 刷新价格
                     */
                    itemView.updatePriceMsg();
                }
            }
        }

        return selectPriceModel;
    }

    private boolean compare(ItemModel itemModel, PriceModel priceModel) {
        if (itemModel == null || priceModel == null) {
            return false;
        }
        // Prices match on business id, car type and combo type. For combo type 4, carpool scene
        // and seat count must match as well.
        boolean resault =
                itemModel.getBusinessId() == priceModel.getBusinessId()
                        && itemModel.getCarTypeId() == priceModel.getCarTypeId()
                        && itemModel.getComboType() == priceModel.getComboType();
        if (itemModel.getComboType() == 4) {// comboType 为 4 时还需比较场景和座位数
            resault =
                    resault
                            && itemModel.getCarpoolOrderScene() == priceModel.getCarpoolOrderScene()
                            && itemModel.getSeatCount() == priceModel.getSeatCount();
        }

        return resault;
    }

    public void setGroupModel(GroupModel groupModel) {
        mGroupModel = groupModel;

        // A non-null twoPriceModel switches to its own default index. Otherwise the group's
        // general default is used.
        if (mGroupModel.twoPriceModel != null) {
            mSelectPosition = mGroupModel.defaultItemIndexOfTwoPrice;
        } else {
            mSelectPosition = mGroupModel.getDefaultItemIndex();
        }
    }

    /**
     * Items match on car type and combo type, plus carpool scene when the combo type is 4, but not
     * on business id. The last matching index wins, and each match gets the seat count and label
     * of the given item. No view or presenter is updated here.
     */
    public void setSelectedItem(ItemModel itemModel) {
        if (null == itemModel) {
            return;
        }

        if (null == mGroupModel) {
            return;
        }

        List<ItemModel> itemModels = mGroupModel.getItemModels();
        if (itemModels != null && itemModels.size() > 0) {
            for (int i = 0; i < itemModels.size(); i++) {
                ItemModel item = itemModels.get(i);
                if (item != null
                        && item.getCarTypeId() == itemModel.getCarTypeId()
                        && ((item.getComboType() == 4 && item.getCarpoolOrderScene() == itemModel.getCarpoolOrderScene())
                        || item.getComboType() != 4)
                        && item.getComboType() == itemModel.getComboType()) {
                    mSelectPosition = i;
                    item.setSeatCount(itemModel.getSeatCount());
                    item.setAboutLabel(itemModel.getAboutLabel());
                }
            }
        }
    }

    /**
     * Converts dp to px at the screen density and truncates, for example 126 dp at density 3 gives
     * 378 px.
     */
    private int getPx(int dp) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    private View.OnClickListener mItemViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            // A click on the selected view acts only when that view has a price detail URL. If the
            // user is logged in it asks the presenter to show details, otherwise it opens login. A
            // click on any other view selects it with animation.
            if (mSelectPosition >= 0 && v == getCachedView(mSelectPosition)) {
                EstimateItemView linearLayout = (EstimateItemView) v;
                if (linearLayout.hasPriceDetailUrl()) {
                    if (NationComponentDataUtil.isLoginNow()) {
                        mPresenter.onShowPriceDetailClicked(linearLayout.getDetailDataForH5(), getItem(mSelectPosition));
                    } else {
                        OneLoginFacade.getAction().go2Login(mContext);
                    }
                }
            } else {
                selectedInAnimation(v);
            }
        }
    };

    public int getSelectPosition() {
        return mSelectPosition;
    }
}
