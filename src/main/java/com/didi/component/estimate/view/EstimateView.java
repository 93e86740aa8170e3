/*
 * Builds the estimate panel that shows price cards in a horizontally flinging list and hosts a
 * two-price card above it. The presenter drives it: setGroupData stores the group model and fills
 * the adapter, setPriceData copies prices into the adapter and the two-price card, and selection
 * calls refresh the card. The adapter's select position and mGroupModel are shared state read by
 * the tips, the two-price card and the centering handler. Group data must arrive first, because
 * checkState makes setGroupData's refresh, setPriceData and showLoading do nothing until
 * mGroupModel holds at least one item. Quota tips go through GlobalTipsPriorityManager and appear
 * one second after they are requested, anchored to the selected card's price view.
 */
package com.didi.component.estimate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.loading.XPanelLoadingWrapper;
import com.didi.component.common.model.GroupModel;
import com.didi.component.common.model.ItemModel;
import com.didi.component.common.model.PriceModel;
import com.didi.component.common.util.GlobalTipsPriorityManager;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.common.view.GlobalTipsView;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.component.estimate.presenter.EstimatePresenter;
import com.didi.component.estimate.view.horizontalview.DragMotionDetector;
import com.didi.component.estimate.view.horizontalview.HorizontalFlingView;
import com.didi.component.estimate.view.widget.AbsTwoPriceLayout;
import com.didi.component.estimate.view.widget.EstimateItemView;
import com.didi.component.estimate.view.widget.EstimateRootView;
import com.didi.component.estimate.view.widget.TwoPriceDefaultLayout;
import com.didi.component.estimate.view.widget.TwoPricePlanRippleLayout;
import com.didi.component.estimate.view.widget.TwoPricePlanToggleLayout;
import com.didi.component.utils.EstimateUtils;
import com.didi.sdk.async.AsyncLayoutFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.utils.TextUtil;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Panel view for the estimate step. It also serves as the adapter's item view creator, so every
 * card the adapter builds comes from createItemView.
 */
public class EstimateView extends XPanelLoadingWrapper
        implements IEstimateView, HorizontalFlingAdapter.IItemViewCreator {

    /**
     * Either the view pre-inflated by AsyncLayoutFactory or a freshly inflated one. Tip runnables
     * are posted on it, and loading toggles its touch interception.
     */
    protected EstimateRootView mRootView;

    private View mContentContainer;

    protected HorizontalFlingView mFlingView;

    protected HorizontalFlingAdapter mAdapter;

    private GlobalTipsContainer mTipsContainer;

    protected TextView mTitleTV;

    protected TextView mSubTitleTV;

    protected View mTitleContainer;

    protected View mErrorLayout;

    // 通用拼座item
    protected ViewGroup mTwoPriceLayoutContainer;
    /**
     * Shows the two-price estimate's dupLabel. updateTwoPriceLayout hides it when that label is
     * empty.
     */
    private TextView    mTwoPriceLabelView;

    protected ViewGroup mOPActivityContainer;

    protected TextView  mOPActivityTv;
    protected TextView mOPMoneyTv;

    /**
     * Holds at most one banner, because showComponentConfigBanner only adds into an empty layout.
     */
    private FrameLayout mComponentConfigBannerLayout;

    /**
     * Set once in the constructor from the layout flag and added as child 0 of
     * mTwoPriceLayoutContainer.
     */
    protected AbsTwoPriceLayout mTwoPriceLayout;

    protected AbsEstimatePresenter mPresenter;

    /**
     * The last non-null model passed to setGroupData. It is stored even when its item list is
     * empty, and checkState then still returns false.
     */
    protected GroupModel mGroupModel;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view. Messages
     * come only from focusedCurrentItem, and each one scrolls the selected cached card to the
     * centre. If that card has not been created yet, the message is skipped.
     */
    protected Handler mDefaultSelectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mAdapter == null) return;

            // 将默认选中的view滑动到中间
            final View selectedView = mAdapter.getCachedView(mAdapter.getSelectPosition());
            if (selectedView == null) return;

            mAdapter.setAutoFocusInParentCenter(selectedView);
        }
    };

    public EstimateView(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Reuses a pre-inflated view when the factory has one. Either way the layout root must be
        // an EstimateRootView, or the cast throws.
        View cacheView = AsyncLayoutFactory.getInstance().getViewByResId(R.layout.global_estimate_layout);

        mRootView = cacheView != null ?
                (EstimateRootView) cacheView
                : (EstimateRootView) inflater.inflate(R.layout.global_estimate_layout, container, false);

        mContentContainer = mRootView.findViewById(R.id.estimate_content_container);

        mFlingView = mRootView.findViewById(R.id.estimate_item_fling_view);
        mAdapter = new HorizontalFlingAdapter();
        mFlingView.setItemHidePercent(0);
        mFlingView.setAdapter(mAdapter);

        mTitleTV = mRootView.findViewById(R.id.estimate_title);
        mSubTitleTV = mRootView.findViewById(R.id.estimate_subtitle);
        mTitleContainer = mRootView.findViewById(R.id.estimate_title_container);
        mErrorLayout = mRootView.findViewById(R.id.estimate_error_layout);
        // A click calls mPresenter.onReloadClicked, so setPresenter must run before the user can
        // tap the error layout.
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.onReloadClicked();
            }
        });

        // 通用拼座张开
        mTwoPriceLayoutContainer = (ViewGroup) mRootView.findViewById(R.id.layout_two_price_container);
        mTwoPriceLabelView = (TextView) mTwoPriceLayoutContainer.findViewById(R.id.tv_two_price_label);

        // op活动ui
        mOPActivityContainer = (ViewGroup) mRootView.findViewById(R.id.rl_estimate_op_activity_container);
        mOPActivityTv = (TextView) mRootView.findViewById(R.id.tv_estimate_op_activity_label);
        mOPMoneyTv = (TextView) mRootView.findViewById(R.id.tv_estimate_op_activity_money);

        mComponentConfigBannerLayout = (FrameLayout) mRootView.findViewById(R.id.component_config_banner_layout);

        // Flag 1 picks the toggle layout and 2 the ripple layout. Any other value, for example 0
        // or 3, falls back to TwoPriceDefaultLayout.
        int twoPriceLayoutFlag = GlobalApolloUtil.getTwoPriceLayoutFlag();
        switch (twoPriceLayoutFlag) {
            case 1:
                // 1.拼座类型计划A: 切换式
                mTwoPriceLayout = new TwoPricePlanToggleLayout(context);
                break;
            case 2:
                // 2.拼座类型计划B: 涟漪式
                mTwoPriceLayout = new TwoPricePlanRippleLayout(context);
                break;
            default:
                mTwoPriceLayout = new TwoPriceDefaultLayout(context);
                break;
        }

        // Full width and wrap height, pinned to start, end and top, which implies the container is
        // a RelativeLayout. Index 0 makes the card the first child, so later children such as the
        // label draw over it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mTwoPriceLayoutContainer.addView(mTwoPriceLayout, 0, params);
        // Runs before any group data exists, so the card's first visibility comes from
        // isMeetShowUI with mGroupModel still null.
        updateTwoPriceLayout();

        // Set last, so the adapter builds EstimateItemView cards through createItemView.
        mAdapter.setItemViewCreator(this);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showCouponLayout() {

    }

    @Override
    public void setCouponMsg(String couponMsg) {

    }

    @Override
    public void hideCouponLayout() {

    }

    /**
     * Both the card and the adapter receive the presenter cast to EstimatePresenter. Any other
     * AbsEstimatePresenter subclass throws ClassCastException here.
     */
    @Override
    public void setPresenter(AbsEstimatePresenter presenter) {
        mPresenter = presenter;

        if (mTwoPriceLayout != null) {
            mTwoPriceLayout.setPresenter((EstimatePresenter) presenter);
        }

        mAdapter.setPresenter((EstimatePresenter) mPresenter);
    }

    @Override
    public void setGroupData(GroupModel groupModel) {
        // A null model is ignored and the previous one kept.
        if (groupModel == null) {
            return;
        }

        mGroupModel = groupModel;

        // Without items, the model is kept but the adapter and card are not refreshed.
        if (!checkState()) {
            return;
        }

        // The card gets the model before updateTwoPriceLayout reads the new selection from the
        // refreshed adapter.
        if (mTwoPriceLayout != null) {
            mTwoPriceLayout.setGroupModule(groupModel);
        }

        mAdapter.setGroupModel(mGroupModel);

        mFlingView.requestLayout();

        updateTwoPriceLayout();
    }


    @Override
    public void setSelectedItem(ItemModel itemModel) {
        // The adapter is notified first, and centering then runs 100 ms later on the handler
        // rather than inline.
        mAdapter.setSelectedItem(itemModel);
        mAdapter.notifyDatasetChanged();
        focusedCurrentItem(100);
        updateTwoPriceLayout();
    }

    @Override
    public void setSelectedItem(int index) {
        // Selection by index goes through the adapter's animation and does not schedule centering.
        if (mAdapter != null) {
            mAdapter.selectedInAnimation(index);
            updateTwoPriceLayout();
        }
    }


    private void focusedCurrentItem(long delay) {
        // Drops any pending centering message, so repeated calls within the delay collapse into
        // one run for the last call.
        mDefaultSelectHandler.removeCallbacksAndMessages(null);
        mDefaultSelectHandler.sendEmptyMessageDelayed(0, delay);
    }

    public void updateMatchToGoPriceLayout() {
        if (mAdapter != null) {
            mAdapter.notifyDatasetChanged();
        }
    }

    public boolean isTwoPriceChecked() {
        if (mTwoPriceLayout != null) {
            return mTwoPriceLayout.isTwoPriceChecked();
        }

        return false;
    }

    public void setTwoPriceChecked(boolean isChecked) {
        if (mTwoPriceLayout != null) {
            mTwoPriceLayout.setTwoPriceChecked(isChecked);
        }
    }

    /**
     * Returns null without an adapter or when the select position is out of range. For example,
     * with 3 items a position of -1 or 3 gives null.
     */
    public ItemModel getSelectItemModel() {
        int selectItemIndex;

        if (mAdapter == null) return null;

        selectItemIndex = mAdapter.getSelectPosition();

        if (selectItemIndex >= 0 && selectItemIndex < mAdapter.getItemCount()) {
            return mAdapter.getItem(selectItemIndex);
        }
        return null;
    }

    @Override
    public void showQuotaGuideTips() {
        // Registers handler id 4 at level 100 with the priority manager. show only schedules the
        // text and always returns true. The guide-shown flag is saved only when the delayed
        // showTips(String) actually displayed the tip.
        GlobalTipsPriorityManager.getInstance().consume(new GlobalTipsPriorityManager.ITipsHandler() {
            @Override
            public boolean show() {
                showTips(new Runnable() {
                    @Override
                    public void run() {
                        if (showTips(ResourcesHelper.getString(mRootView.getContext(),
                                R.string.global_tips_quota_detail))) {
                            GlobalSPUtil.setQuotaDetailGuideShown(mRootView.getContext());
                        }
                    }
                });
                return true;
            }

            @Override
            public void dismiss() {
                dismissTips();
            }

            @Override
            public int id() {
                return 4;
            }

            @Override
            public int level() {
                return 100;
            }
        });
    }

    @Override
    public void showNoQuotaTips() {
        // Same flow as the quota guide but with handler id 5 and level 200, and nothing is
        // persisted after showing.
        GlobalTipsPriorityManager.getInstance().consume(new GlobalTipsPriorityManager.ITipsHandler() {
            @Override
            public boolean show() {
                showTips(new Runnable() {
                    @Override
                    public void run() {
                        showTips(ResourcesHelper.getString(mRootView.getContext(),
                                R.string.global_tips_no_quota));
                    }
                });
                return true;
            }

            @Override
            public void dismiss() {
                dismissTips();
            }

            @Override
            public int id() {
                return 5;
            }

            @Override
            public int level() {
                return 200;
            }
        });
    }

    /**
     * The single pending tip runnable shared by both tip types, so a newer request replaces one
     * that has not fired yet.
     */
    private Runnable mQuotaTipsRun;

    private void showTips(Runnable run) {
        // Cancels the previous pending tip before posting the new one with a 1000 ms delay.
        if (mQuotaTipsRun != null) {
            mRootView.removeCallbacks(mQuotaTipsRun);
        }
        mQuotaTipsRun = run;
        mRootView.postDelayed(mQuotaTipsRun, 1000);
    }

    /**
     * Returns false and shows nothing when there is no adapter, when the selected card is not
     * cached or not an EstimateItemView, or when its price view is hidden or measured at zero
     * width or height.
     */
    private boolean showTips(String tips) {
        if (mAdapter == null) {
            return false;
        }

        int selectPosition = mAdapter.getSelectPosition();
        View selectedView = mAdapter.getCachedView(selectPosition);
        if (selectedView == null || !(selectedView instanceof EstimateItemView)) {
            return false;
        }

        EstimateItemView itemView = (EstimateItemView) selectedView;
        View priceView = itemView.findViewById(R.id.estimate_price_layout);
        if (priceView.isShown() && priceView.getMeasuredHeight() != 0 && priceView.getMeasuredWidth() != 0) {
            // Assumes the root view was inflated with an Activity context, or the cast throws.
            Activity activity = (Activity) mRootView.getContext();
            // Created lazily once and reused for later tips.
            if (mTipsContainer == null) {
                mTipsContainer = new GlobalTipsContainer(activity);
            }

            int offsetY = ResourcesHelper.getDimensionPixelSize(activity, R.dimen.dp_2);

            // ItemView中点的x坐标
            int[] viewPosition = new int[2];
            itemView.getLocationOnScreen(viewPosition);
            // The sum is divided as int before widening to float, so x=100 and width=301 give
            // (100+301+100)/2 = 250, not 250.5.
            float itemViewCenterInScreenX = (viewPosition[0] + itemView.getWidth() + viewPosition[0]) /
                    2;

            // Estimate View中点的x坐标
            int[] rootPosition = new int[2];
            mRootView.getLocationOnScreen(rootPosition);
            float rootViewCenterInScreenX = (rootPosition[0] + mRootView.getWidth() + rootPosition[0]) /
                    2;

            //poping view 出界时，直接贴着prcieview显示
            int offsetX = ResourcesHelper.getDimensionPixelSize(activity, R.dimen.im_100_dp);

            int gravity = 0;
            // With a root centre of 540 and offsetX of 300 px, an item centre of 900 (>= 840)
            // gives gravity 4, an item centre of 200 (<= 240) gives 3, and 540 keeps 0.
            if (itemViewCenterInScreenX >= (rootViewCenterInScreenX + offsetX)) {
                gravity = 4;
            } else if (itemViewCenterInScreenX <= (rootViewCenterInScreenX - offsetX)) {
                gravity = 3;
            }

            GlobalTipsView tipsView = new GlobalTipsView(mRootView.getContext());
            tipsView.setMoreLineTips(tips);
            // The tip's id is the root view's hashCode, so tips from this panel share one id.
            tipsView.setId(mRootView.hashCode());

            mTipsContainer.showWithLocationBinded(tipsView, priceView, 2
                    , gravity
                    , 0
                    , offsetY);
            return true;
        }
        return false;
    }

    @Override
    public void dismissTips() {
        // Removes both quota handler ids from the priority manager, clears shown tips and cancels
        // any pending delayed tip.
        GlobalTipsPriorityManager.getInstance().remove(4);
        GlobalTipsPriorityManager.getInstance().remove(5);

        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
        mRootView.removeCallbacks(mQuotaTipsRun);
    }

    @Override
    public void setDragMotionEventListener(DragMotionDetector.DragMotionEventListener listener) {
        if (mFlingView != null) {
            mFlingView.setDragMotionEventListener(listener);
        }
    }

    @Override
    public int getItemMeasureWidth(int index) {
        if (mFlingView == null) {
            return 0;
        }
        if(mFlingView.getAdapter() == null){
            return 0;
        }
        // Returns 0 when the index is at or beyond the cached count, or when that slot holds no
        // view yet.
        if (mFlingView.getAdapter().getCacheItemCount() <= index) {
            return 0;
        }

        View itemView = mFlingView.getAdapter().getCachedView(index);
        if (itemView == null) {
            return 0;
        }
        return itemView.getMeasuredWidth();
    }

    @Override
    public void updateEtdLayout(boolean showEtd) {
        if (mFlingView == null) {
            return;
        }
        Context context = mFlingView.getContext();
        ViewGroup.LayoutParams mFlingViewlayoutParams = mFlingView.getLayoutParams();
        // Switches the list height between two dimensions, truncated to int pixels. The root then
        // relayouts with the new height.
        if (showEtd) {
            mFlingViewlayoutParams.height = (int) ResourcesHelper.getDimension(context, R.dimen.estimate_view_pager_height_has_etd_display);
        } else {
            mFlingViewlayoutParams.height = (int) ResourcesHelper.getDimension(context, R.dimen.estimate_view_pager_height_not_meter_display);
        }
        mFlingView.setLayoutParams(mFlingViewlayoutParams);
        if (mRootView != null) {
            mRootView.requestLayout();
        }
    }


    @Override
    public void showOpActivityLabel(CharSequence opActivityLabel, CharSequence opMoney) {
        // The container is hidden only when both texts are empty. If just one is empty, the
        // container still shows, with that TextView set to the empty value.
        if(TextUtil.isEmpty(opMoney) && TextUtil.isEmpty(opActivityLabel)){
            mOPActivityContainer.setVisibility(View.GONE);
        } else {
            mOPActivityContainer.setVisibility(View.VISIBLE);
            mOPActivityTv.setText(opActivityLabel);
            mOPMoneyTv.setText(opMoney);
        }
    }

    /**
     * @return 注意，不一定能获得需要的item
     */
    @Override
    public View getItemView(int index) {
        if (mFlingView == null) {
            return null;
        }

        if (mFlingView.getAdapter() == null) {
            return null;
        }

        // Only cached views are returned, so an index the adapter has not built yet yields null.
        if (mFlingView.getAdapter().getCacheItemCount() <= index) {
            return null;
        }

        return mFlingView.getAdapter().getCachedView(index);
    }

    @Override
    public EstimateItemView createItemView(Context context) {
        // A new card is created on every call, and the adapter decides caching.
        return new EstimateItemView(context);
    }

    @Override
    public void showComponentConfigBanner(View configBanner) {
        // While a banner is shown, further banners are ignored until hideComponentConfigBanner
        // empties the layout.
        if (mComponentConfigBannerLayout != null
                && mComponentConfigBannerLayout.getChildCount() == 0) {
            mComponentConfigBannerLayout.addView(configBanner);
        }
    }

    @Override
    public void hideComponentConfigBanner() {
        if (mComponentConfigBannerLayout != null) {
            mComponentConfigBannerLayout.removeAllViews();
        }
    }

    @Override
    public void setPriceData(List<PriceModel> priceModels) {
        // Ignored until setGroupData has supplied a model with items, so loading stays visible in
        // that case.
        if (!checkState()) {
            return;
        }

        hideLoading();

        // The two-price card's price is matched again from the new list using its seat count. This
        // must happen before updateTwoPriceLayout, which reads that priceModel.
        if (mGroupModel != null &&
                mGroupModel.twoPriceModel != null) {
            // 重新同步一次拼座卡片的价格信息
            mGroupModel.twoPriceModel.priceModel = EstimateUtils.matchTwoPricePriceModel(
                    mGroupModel, priceModels,
                    mGroupModel.twoPriceModel.getSeatCount());
        }

        updateTwoPriceLayout();

        mAdapter.setPriceData(priceModels);
    }

    public void setIsNeedShowDynamicEffect(boolean isNeedShow) {
        if (mTwoPriceLayout != null) {
            mTwoPriceLayout.setIsNeedShowDynamicEffect(isNeedShow);
        }
    }

    // 通用拼座item相关ui展开与否
    public void updateTwoPriceLayout() {
        // The container shows only when the card reports isMeetShowUI and isPopItemModelByTwoPrice
        // matches the two-price model to the selected item. The show event is tracked on each such
        // refresh, including from setGroupData, setSelectedItem and setPriceData. For example, if
        // the selected item is the two-price item with an empty dupLabel, the container is
        // visible, the label is gone and one event fires.
        if (mTwoPriceLayout != null && mTwoPriceLayout.isMeetShowUI()) {
            boolean isShow = false;

            int selectPos = mAdapter.getSelectPosition();

            ItemModel selectedItem = mAdapter.getItem(selectPos);

            ItemModel twoPriceModel = mGroupModel.twoPriceModel;

            PriceModel priceModel = mGroupModel.twoPriceModel.priceModel;

            // 有拼座model且是当前所选item，则显示
            if (EstimateUtils.isPopItemModelByTwoPrice(twoPriceModel, selectedItem)) {
                isShow = true;

                Map<String, Object> params = new HashMap<>();

                if (priceModel != null && priceModel.estimateItem != null) {
                    params.put("bubble_id", priceModel.estimateItem.estimateId);
                }

                GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_selectshare_sw", params);

                mTwoPriceLayoutContainer.setVisibility(View.VISIBLE);

                // A non-empty dupLabel shows the label and tracks a second event with the same
                // bubble_id when present.
                if (priceModel != null
                        && priceModel.estimateItem != null
                        && !TextUtils.isEmpty(priceModel.estimateItem.dupLabel)) {

                    Map<String, Object> paramsNewUser = new HashMap<>();

                    if (priceModel != null && priceModel.estimateItem != null) {
                        paramsNewUser.put("bubble_id", priceModel.estimateItem.estimateId);
                    }

                    GlobalOmegaUtils.trackEvent("ibt_gp_selectshare_newuserdiscount_sw", paramsNewUser);

                    mTwoPriceLabelView.setVisibility(View.VISIBLE);
                    mTwoPriceLabelView.setText(priceModel.estimateItem.dupLabel);
                } else {
                    mTwoPriceLabelView.setVisibility(View.GONE);
                }
            } else {
                mTwoPriceLayoutContainer.setVisibility(View.GONE);
            }

            if (mTwoPriceLayout != null) {
                // The card is told whether it is currently shown so it can update its own state.
                mTwoPriceLayout.updateTwoPriceLayout(isShow);
            }
        } else {
            mTwoPriceLayoutContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Skipped without group items. Otherwise it hides prices, the op label and the error
        // layout, and intercepts touches until hideLoading.
        if (!checkState()) {
            return;
        }
        super.showLoading();
        mAdapter.hidePriceInfo();
        mOPActivityContainer.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mRootView.setInterceptTouch(true);
    }

    @Override
    public void hideLoading() {
        // Releases touch interception. setPriceData and showError both come through here.
        super.hideLoading();
        mRootView.setInterceptTouch(false);
    }

    @Override
    public void showError() {
        // Hides loading first so touches are released before the error layout shows.
        hideLoading();

        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public int getFlingOffsetPixel() {

        return mFlingView.getOffsetPixel();
    }

    @Override
    public void setFlingOffset(int index, boolean requestGlowEffect) {
        mFlingView.setPosition(index, requestGlowEffect);
    }

    @Override
    public void showTitle(String title) {
        if (mTitleTV != null && mTitleContainer != null) {
            mTitleTV.setText(title);
            mTitleTV.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSubTitle(String subTitle) {
        if (mSubTitleTV != null && mTitleContainer != null) {
            mSubTitleTV.setText(subTitle);
            mSubTitleTV.setVisibility(View.VISIBLE);
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideTitle() {
        // Hiding the title keeps the container visible while the subtitle is still shown.
        if (mTitleTV != null && mSubTitleTV != null && mTitleContainer != null) {
            mTitleTV.setVisibility(View.GONE);

            if (mSubTitleTV.getVisibility() == View.VISIBLE) {
                mTitleContainer.setVisibility(View.VISIBLE);
            } else {
                mTitleContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideSubTitle() {
        // The subtitle is hidden. The container stays visible while the title is still visible.
        if (mTitleTV != null && mSubTitleTV != null && mTitleContainer != null) {
            mSubTitleTV.setVisibility(View.GONE);

            if (mTitleTV.getVisibility() == View.VISIBLE) {
                mTitleContainer.setVisibility(View.VISIBLE);
            } else {
                mTitleContainer.setVisibility(View.GONE);
            }
        }
    }

    private boolean checkState() {
        // True only for a stored model whose item list is non-null and non-empty.
        return (mGroupModel != null
                && mGroupModel.getItemModels() != null
                && mGroupModel.getItemModels().size() > 0);
    }

    @Override
    public int getFirstVisibleItemIndex(float showPercent) {
        //如果itemView最左边的X坐标加上宽度*showPercent大于0.
        //表示已经进入区间.
        if (mFlingView == null || mFlingView.getAdapter() == null) {
            return -1;
        }
        int length = mFlingView.getItemCount();
        // With showPercent 0.5 and width 300, a card at x=-200 gives -200+150=-50 and is skipped,
        // while one at x=100 is returned. A missing cached view before any match gives -1.
        for (int i = 0; i < length; ++i) {
            View itemView = mFlingView.getAdapter().getCachedView(i);
            if (itemView == null) {
                return -1;
            }
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            if ((location[0] + itemView.getMeasuredWidth() * showPercent) > 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getLastVisibleItemIndex(float showPercent) {
        //从后往前找, 如果itemView最左边的X坐标小于屏幕宽度减去宽度*showPercent
        //则为最后一个可视View.
        if (mFlingView == null || mFlingView.getAdapter() == null) {
            return -1;
        }
        int length = mFlingView.getItemCount();
        // Measured against the default display's width, not the root's. With width 1080,
        // showPercent 0.5 and card width 300, a card counts when its x is below 930.
        for (int i = length - 1; i >= 0; --i) {
            View itemView = mFlingView.getAdapter().getCachedView(i);
            if (itemView == null) {
                return -1;
            }
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);

            WindowManager wm = (WindowManager) mRootView.getContext().getSystemService(Context.WINDOW_SERVICE);
            Point screenSizePoint = new Point();
            if (wm == null) {
                return -1;
            }
            wm.getDefaultDisplay().getSize(screenSizePoint);
            if ((location[0]) < (screenSizePoint.x - itemView.getMeasuredWidth() * showPercent)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public List<Integer> getAllVisibleItemIndex(float firstShowP, float lastShowP) {
        List<Integer> list = new ArrayList<>();
        if (mFlingView == null || mFlingView.getAdapter() == null) {
            return list;
        }
        // Builds the contiguous range first..last, for example first 1 and last 3 give [1, 2, 3].
        // The result is empty when first is negative or greater than last.
        int first = getFirstVisibleItemIndex(firstShowP);
        int last = getLastVisibleItemIndex(lastShowP);
        if (first > last || first < 0) {
            return list;
        }
        for (int i = first; i <= last; i++) {
            list.add(i);
        }
        return list;
    }
}
