/*
 * Builds a horizontal car-type estimate panel and switches it between a skeleton list, a scrolling
 * list of estimate items, a single-car view and an abnormal-state view as presenters push data.
 * Data enters through setRecommendData, which goes to the single-car layout when exactly one item
 * arrives and to the list otherwise. Tapping an unselected card asks NewEstimatePresenter to
 * recompute the recommendations, re-renders, runs the selection animation and smoothly scrolls
 * toward the tapped position; the scroll listener re-checks that position on idle and keeps the
 * tip bubble aligned with the selected card. setEstimatePresenter and setPresenter must both run
 * before interaction, because the scroll callbacks, the retry button and several public methods
 * use horizonPresenter or presenter without a null check.
 */
package com.didi.component.estimate.newui.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.widget.NewBubbleHelper;
import com.didi.component.core.IViewContainer;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.estimate.model.EstimateState;
import com.didi.component.estimate.newui.presenter.NewEstimatePresenter;
import com.didi.component.estimate.newui.view.adapter.RecommendHorizontalAdapter;
import com.didi.component.estimate.newui.view.one.NewEstimateChooseOneCarView;
import com.didi.component.estimate.newui.view.viewholder.HorizontalCarViewHolder;
import com.didi.component.estimate.newui.view.viewholder.ItemClickListener;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.component.utils.EstimateTrackEventUtils;
import com.didi.global.globaluikit.popup.LEGOBubble;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.datasource.BubbleSourceManager;
import com.didi.travel.psnger.model.response.estimate.CarDetailInfoListModel;
import com.didi.travel.psnger.model.response.estimate.CarMessageModel;
import com.didi.travel.psnger.model.response.estimate.EstimateAbnormalModel;
import com.didi.travel.psnger.model.response.estimate.EstimateGlobalConfigModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;
import com.didi.travel.psnger.model.response.newbubbleParams.BubbleItemModel;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewHorizonEstimateView extends EstimateViewAdapter implements IViewContainer, IV2EstimateView {
    /**
     * Values passed as detailSource to showDetailPop; after a choice in the detail popup,
     * DETAIL_SOURCE_ONE_CAR refreshes the single-car view and DETAIL_SOURCE_RECOMMEND refreshes
     * the options view if it is visible.
     */
    public static final int DETAIL_SOURCE_RECOMMEND = 1;
    public static final int DETAIL_SOURCE_ONE_CAR = 2;

    /**
     * Pixel tolerance used by checkTargetPositionInMiddle: a target whose center is 4 px from the
     * content center counts as centered, but one 5 px away does not.
     */
    private static final int DIFF_CHECK_POSITION_IS_IN_MIDDLE = 5;

    private View estimateDataContainer;
    private NewEstimateAbnormalView abnormalView;

    private RecyclerView mCarListView;
    private AllCarListPopUp carListPopUp;

    private ImageView pullUpView;
    private NewEstimateChooseOneCarView oneCarView;
    private NewEstimateMessageView messageListView;
    private CarEstimateOptionsView mOperationsView;

    private Context mContext;
    private ViewGroup mViewRoot;

    private RecommendHorizontalAdapter mAdapter;

    private ItemClickListener itemClickListener;

    /**
     * Position waiting for a smooth scroll, or -1 when there is none. scrollToPosition sets it,
     * and it is cleared when the idle check accepts the position or when the target view is not
     * laid out.
     */
    private int mTargetPosition = -1;

    private EstimateItemModel selectModel;

    private FrameLayout tipContainer;
    private LEGOBubble tipBubble;
    private NewEstimatePresenter horizonPresenter;

    private HorizontalSelectAnimation mHorizontalSelectAnimation;

    private HorizontalCarViewHolder viewHolder;

    private AbsEstimatePresenter presenter;

    /**
     * True only after showTipBubble has attached a bubble for a laid-out selected card; showBubble
     * and onScrolled move tipContainer only while it is set.
     */
    private boolean mIsShowBubble;
    private NewBubbleHelper mNewBubbleHelper;

    /**
     * Inflates without attaching to viewGroup, so the caller adds getView() itself. On API 21 and
     * above the root gets translationZ 1. initView must run before initClick, because initClick
     * uses the views that initView looks up.
     */
    public NewHorizonEstimateView(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewRoot = (ViewGroup) LayoutInflater.from(mContext)
                .inflate(R.layout.global_new_estimate_horizon, viewGroup, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewRoot.setTranslationZ(1);
        }
        initView();

        initClick();
    }

    @Override
    public void showLoading() {
        super.showLoading();

        // 骨架屏占位数据
        List<EstimateItemModel> loadingDataList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            EstimateItemModel itemModel = new EstimateItemModel();
            itemModel.viewType = 11;
            // The first placeholder is marked selected and handed to the selection animation, so
            // the highlight has a target while loading.
            if (0 == i) {
                itemModel.isSelected = true;

                if (null != mHorizontalSelectAnimation) {
                    mHorizontalSelectAnimation.setLoadingSelectedModel(itemModel);
                }
            }
            loadingDataList.add(itemModel);
        }

        if (null != mAdapter) {
            mAdapter.setData(loadingDataList, 0, null);
        }
        // The message list is reset and hidden so that guidance from the previous estimate does
        // not show over the skeleton.
        messageListView.reset();
        messageListView.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void dismissTips() {
        super.dismissTips();
        // Tips and the tip bubble are dismissed together.
        closeTipBubble();
    }

    private void initView() {
        estimateDataContainer = mViewRoot.findViewById(R.id.new_estimate_real_data_container);
        abnormalView = mViewRoot.findViewById(R.id.new_estimate_abnormal);

        mCarListView = mViewRoot.findViewById(R.id.new_estimate_rv);
        pullUpView = mViewRoot.findViewById(R.id.bb_pull_up_view);
        oneCarView = mViewRoot.findViewById(R.id.new_estimate_one_car_view);
        messageListView = mViewRoot.findViewById(R.id.new_estimate_guide_list);
        mOperationsView = mViewRoot.findViewById(R.id.new_estimate_horizontal_operation_list);
        tipContainer = mViewRoot.findViewById(R.id.tip_container);

        // Only real items (viewType 0, set in setRecommendData) react to a click. Tapping the
        // selected item opens its detail popup; tapping another item makes the presenter reselect
        // and reorder the recommendations.
        itemClickListener = new ItemClickListener() {
            @Override
            public void itemClick(EstimateItemModel itemModel, int position, boolean isAll) {
                if (null == horizonPresenter) {
                    return;
                }
                if (itemModel.viewType == 0) {
                    if (itemModel.isSelected) {
                        // 弹窗
                        showDetailPop(itemModel, isAll, DETAIL_SOURCE_RECOMMEND);
                    } else {
                        // 选择车型
                        setRecommendData(horizonPresenter.updateRecommendsByModel(itemModel, false),
                                horizonPresenter.getAllModels(),
                                horizonPresenter.getSelectModel(), horizonPresenter.globalConfigModel);

                        // A running selection animation is ended before a new one starts, so the
                        // animation always begins from a finished state.
                        if (mHorizontalSelectAnimation.isRunning()) {
                            mHorizontalSelectAnimation.endAnimation();
                        }
                        mHorizontalSelectAnimation.startAnimation();

                        // The 100 ms delay gives the adapter time to lay out the new data before
                        // the target view is measured. The smooth scroll also records
                        // mTargetPosition, which the idle callback checks again later.
                        mCarListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollToPosition(mCarListView, position, true);
                            }
                        }, 100);

                        sendEventChangeSelectCar();
                    }
                }
            }
        };
        mAdapter = new RecommendHorizontalAdapter(mContext, itemClickListener);
        mCarListView.setAdapter(mAdapter);
        // Smooth scrolling may not land on the target at once, so each idle state checks it again
        // and corrects it as needed.
        mCarListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            float oldX = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On idle, a pending target that checkTargetPositionInMiddle accepts is cleared;
                // otherwise another smooth scroll is posted. showBubble runs on every idle while a
                // target was pending, and the mode-switch tracking event fires on every idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动时检查目标元素位置，偏差一定范围内不进行位置调整，防止多次滚动
                    if (mTargetPosition >= 0) {
                        if (checkTargetPositionInMiddle(mCarListView, mTargetPosition)) {
                            mTargetPosition = -1;
                        } else {
                            mCarListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToPosition(mCarListView, mTargetPosition, true);
                                }
                            });
                        }
                        showBubble();
                    }
                    EstimateTrackEventUtils.trackConfirmModeSwitch();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While a bubble is shown, its container follows the selected card's x position.
                // When the card's view holder has been recycled off-screen, the last known x is
                // shifted by -dx instead; for example, an oldX of 120 and a dx of 30 give 90.
                int selectModelPosition = horizonPresenter.recommendsList.indexOf(horizonPresenter.getSelectModel());
                viewHolder = (HorizontalCarViewHolder) mCarListView.findViewHolderForAdapterPosition(selectModelPosition);
                if (null != tipContainer && mIsShowBubble) {
                    if (null != viewHolder) {
                        float x = viewHolder.itemView.getX();
                        tipContainer.setX(x);
                        oldX = x;
                    } else {
                        oldX = oldX - dx;
                        tipContainer.setX(oldX);
                    }
                }
            }
        });
        // On attach, the parent stops clipping children and padding, so content drawn outside this
        // panel's bounds, such as the bubble, stays visible.
        mViewRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mViewRoot != null && mViewRoot.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mViewRoot.getParent()).setClipToPadding(false);
                    ((ViewGroup) mViewRoot.getParent()).setClipChildren(false);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // 不需要处理
            }
        });
        setHorizontalView();
    }

    /**
     * Does nothing until the list is attached. A smooth request records the position first so the
     * idle listener can check it again; a non-smooth request simply jumps to the position.
     */
    private void scrollToPosition(RecyclerView recyclerView, int position,
                                  boolean isSmoothScroll) {
        if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
            return;
        }
        if (isSmoothScroll) {
            // 目标位置
            mTargetPosition = position;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View targetView = layoutManager.findViewByPosition(position);
        if (!isSmoothScroll) { // 不是平滑滚动的情况
            recyclerView.scrollToPosition(position);
        } else { //  是平滑滚动的情况（仅仅适用于横向）
            // If the target has no laid-out view, it cannot be measured, so the list jumps to the
            // position and the pending target is dropped.
            if (targetView == null) {
                // 目标view为null，则直接滚动到相应位置
                mTargetPosition = -1;
                recyclerView.scrollToPosition(position);
                return;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) targetView
                    .getLayoutParams();
            // Only horizontal layout managers are scrolled; with any other manager a smooth
            // request records the target but does not move the list.
            if (layoutManager.canScrollHorizontally()) {
                int dx; // x轴偏移量
                int targetLeft = layoutManager.getDecoratedLeft(targetView) - params.leftMargin;
                int targetRight = layoutManager.getDecoratedRight(targetView) + params.rightMargin;
                int start = layoutManager.getPaddingLeft();
                int end = layoutManager.getWidth() - layoutManager.getPaddingRight();
                // diff is the target's center minus the content area's center. For example, width
                // 400 with padding 20 on each side gives a content center of 200; a target
                // spanning 300 to 400 has center 350, so diff is 150 and smoothScrollBy receives
                // -150.
                int diff = (targetLeft + (targetRight - targetLeft) / 2) - (start + (end - start) / 2);
                dx = -diff;
                recyclerView.smoothScrollBy(dx, 0);
            }
        }
    }

    /**
     * Returns true, meaning stop retrying, when there is no list, no target or a non-horizontal
     * manager. Returns false when the layout manager or the target view is missing; the retry
     * scroll then finds the view null, jumps to the position and clears the target.
     */
    private boolean checkTargetPositionInMiddle(RecyclerView recyclerView, int position) {
        boolean inMiddle = true;
        if (recyclerView == null || position < 0) {
            return inMiddle;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        if (!layoutManager.canScrollHorizontally()) { // 不需要横向滚动
            return inMiddle;
        }
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView == null) { // 还没无法定位到目标元素
            return false;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) targetView
                .getLayoutParams();
        int targetLeft = layoutManager.getDecoratedLeft(targetView) - params.leftMargin;
        int targetRight = layoutManager.getDecoratedRight(targetView) + params.rightMargin;
        int start = layoutManager.getPaddingLeft();
        int end = layoutManager.getWidth() - layoutManager.getPaddingRight();
        // Uses the same center difference in a summed form. For example, a target from 100 to 200
        // inside content from 10 to 390 gives 150 − 200 = −50.
        int diff = (targetRight + targetLeft) / 2 - (end + start) / 2;
        // 左有剩余，缩短的情况
        if (recyclerView.canScrollHorizontally(-1) && diff < 0
                && diff <= -DIFF_CHECK_POSITION_IS_IN_MIDDLE) {
            inMiddle = false;
        }
        // 右有剩余，缩短的情况
        if (recyclerView.canScrollHorizontally(1) && diff > 0
                && diff >= DIFF_CHECK_POSITION_IS_IN_MIDDLE) {
            inMiddle = false;
        }
        return inMiddle;
    }

    public void setHorizontalView() {
        // Sets the panel to the horizontal style: the pull-up view and options view start hidden,
        // and the list gets 7 dp of side padding.
        pullUpView.setVisibility(View.GONE);
        estimateDataContainer.setBackgroundResource(R.drawable.estimate_bg_car_list);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mCarListView.setLayoutManager(manager);
        int initDiff = DimenUtil.dip2px(mContext, 7);
        mCarListView.setPadding(initDiff, mCarListView.getPaddingTop(),
                initDiff, mCarListView.getPaddingBottom());

        mOperationsView.setVisibility(View.GONE);
        messageListView.setCarRecyclerView(mCarListView);
        messageListView.setType(0);
        // When a message item is clicked, the list smoothly scrolls toward the corresponding car
        // position, using the same idle re-check as a card tap.
        messageListView.setMessageViewClickListener(new NewEstimateMessageView.MessageViewClickListener() {
            @Override
            public void onTransferFlowItemClick(int position) {
                scrollToPosition(mCarListView, position, true);
            }

            @Override
            public void onTransferFlowCloseClick(CarMessageModel carMessageModel) {
            }
        });

        // The animation is bound to the list and the adapter, so this must run after mAdapter is
        // created; initView calls this method at its end for that reason.
        mHorizontalSelectAnimation = new HorizontalSelectAnimation(mContext);
        mHorizontalSelectAnimation.setRecyclerView(mCarListView, mAdapter);

        mAdapter.setHorizontalSelectAnimation(mCarListView, mHorizontalSelectAnimation);
    }

    private void showBubble() {
        // Shows the bubble container at the selected card's x position, with a width of 250 dp and
        // a top margin of 137 dp. This happens only when the card's view holder is laid out, a
        // bubble is active and the container sits in a RelativeLayout; otherwise the container is
        // hidden.
        int selectModelPosition = horizonPresenter.recommendsList.indexOf(horizonPresenter.getSelectModel());

        viewHolder = (HorizontalCarViewHolder) mCarListView.findViewHolderForAdapterPosition(selectModelPosition);
        if (null != viewHolder && mIsShowBubble) {
            int[] location = new int[2];
            if (null != viewHolder.itemView) {
                viewHolder.itemView.getLocationOnScreen(location);
                if (tipContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipContainer
                            .getLayoutParams();
                    params.width = UiUtils.dip2px(mContext, 250);
                    params.topMargin = UiUtils.dip2px(mContext, 137);

                    float movex = viewHolder.itemView.getX();

                    tipContainer.setX(movex);
                    tipContainer.setLayoutParams(params);
                    tipContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tipContainer.setVisibility(View.GONE);
        }
    }

    private void initClick() {
        // Retry on the abnormal view publishes the form event, shows the skeleton in the data
        // container and asks presenter to estimate again. setPresenter must have been called
        // before the button is tapped.
        abnormalView.setClickListener(new NewEstimateAbnormalView.BtnClickListener() {
            @Override
            public void click() {
                BaseEventPublisher.getPublisher().publish("event_estimate_show_group_form");
                estimateDataContainer.setVisibility(View.VISIBLE);
                showLoading();
                abnormalView.setVisibility(View.GONE);
                presenter.reEstimate();
            }
        });
        oneCarView.setSelectItemListener(new NewEstimateChooseOneCarView.SelectItemListener() {
            @Override
            public void selectItem(EstimateItemModel itemModel, boolean isAll) {
                showDetailPop(itemModel, isAll, DETAIL_SOURCE_ONE_CAR);
            }
        });
    }

    /**
     * 设置推荐数据
     */
    @Override
    public void setRecommendData(List<EstimateItemModel> itemModels,
                                 List<EstimateItemModel> allItemModels,
                                 EstimateItemModel selectModel,
                                 EstimateGlobalConfigModel globalConfigModel) {
        // The abnormal view is hidden on every data push, so a retry that succeeds replaces the
        // error state.
        abnormalView.setVisibility(View.GONE);
        estimateDataContainer.setVisibility(View.VISIBLE);
        // Every incoming item is tagged viewType 0, which is what makes it clickable in
        // itemClickListener and replaces any skeleton type.
        for (EstimateItemModel model : itemModels) {
            model.viewType = 0;
        }
        this.setHorizontalData(itemModels, selectModel, globalConfigModel);
    }

    /**
     * Shows a single car in place of the list, with message data built from that one model.
     */
    private void setOneCarView(EstimateItemModel model, AbsEstimatePresenter presenter) {
        mCarListView.setVisibility(View.GONE);
        pullUpView.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        oneCarView.setVisibility(View.VISIBLE);
        oneCarView.setData(model, presenter);
        mOperationsView.setVisibility(View.GONE);
        messageListView.setMessageData(null, model, true);
        // The layout listener reports the single-car view's measured height to the presenter once
        // and then removes itself, so later layout passes do not report again.
        oneCarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                horizonPresenter.setOneCarItemHeight(mContext, oneCarView.getHeight(), true);
                oneCarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void setNormalHorizontalData(List<EstimateItemModel> models, EstimateItemModel selectModel,
                                         EstimateGlobalConfigModel globalConfigModel) {
        // The animation receives the current and previous selections before the adapter gets new
        // data, so it can animate the change between them.
        EstimateItemModel curSelectModel = horizonPresenter.getSelectModel();
        EstimateItemModel lastSelectModel = horizonPresenter.getLastSelectedItemModel();
        mHorizontalSelectAnimation.setItemModel(curSelectModel, lastSelectModel);
        mCarListView.setVisibility(View.VISIBLE);

        messageListView.setVisibility(View.VISIBLE);
        oneCarView.setVisibility(View.GONE);

        mAdapter.setData(models, 0, globalConfigModel);
        // Message data is refreshed only for a non-empty list; an empty list keeps the earlier
        // messages.
        if (!CollectionUtil.isEmpty(models)) {
            messageListView.setMessageData(models, selectModel, false);
        }
        mOperationsView.setPresenter(presenter);
        mOperationsView.setEstimateItemClick(itemClickListener);
        // The options view is shown only when its setData accepts the selected model.
        if (mOperationsView.setData(selectModel)) {
            mOperationsView.setVisibility(View.VISIBLE);
        } else {
            mOperationsView.setVisibility(View.GONE);
        }

        // The list jumps without animation to the selected item, and only if that item is in
        // models.
        int selectPosition = models.indexOf(selectModel);
        if (selectPosition >= 0) {
            scrollToPosition(mCarListView, selectPosition, false);
        }
    }

    private void setHorizontalData(List<EstimateItemModel> itemList, EstimateItemModel selectModel,
                                   EstimateGlobalConfigModel globalConfigModel) {
        // Exactly one item switches to the single-car view, which shows selectModel rather than
        // the list entry. Zero or several items use the normal list path.
        if (itemList.size() == 1) {
            setOneCarView(selectModel, presenter);
        } else {
            setNormalHorizontalData(itemList, selectModel, globalConfigModel);
        }
        int selectModelPosition = itemList.indexOf(selectModel);
        EstimateItemModel estimateItemModel = horizonPresenter.getSelectModel();
    }

    @Override
    public void setEstimatePresenter(NewEstimatePresenter presenter) {
        // The presenter also gets a reference back to this view through setView.
        this.horizonPresenter = presenter;
        horizonPresenter.setView(this);
    }

    @Override
    public void setAbnormalView(List<EstimateAbnormalModel> abnormalInfoList) {
        // The error state replaces the whole data container instead of being drawn over it.
        estimateDataContainer.setVisibility(View.GONE);
        abnormalView.setVisibility(View.VISIBLE);
        abnormalView.setData(abnormalInfoList);
    }

    @Override
    public void backToRecommendData() {
        // The all-cars popup is shown again only if it exists and is hidden.
        if (carListPopUp != null && !carListPopUp.isShowing()) {
            carListPopUp.show();
        }
        mCarListView.setVisibility(View.VISIBLE);
        pullUpView.setVisibility(View.GONE);

        messageListView.setVisibility(View.VISIBLE);
        oneCarView.setVisibility(View.GONE);
        // Leaving the single-car view resets its state, scrolls the estimate area to the top and
        // clears the global in-one-car-page flag, so later code sees the list mode.
        oneCarView.leave();

        horizonPresenter.scrollEstimateViewTop();
        EstimateState.INSTANCE.setInOneCarPage(false);
    }

    @Override
    public void updateSelectItem() {
        if (horizonPresenter != null) {
            int selectPos = horizonPresenter.recommendsList.indexOf(horizonPresenter.getSelectModel());
            if (selectPos > -1) {
                mAdapter.notifyItemChanged(selectPos);
            }
            if (oneCarView != null && oneCarView.getVisibility() == View.VISIBLE) {
                oneCarView.updateItems();
            }
            if (mOperationsView != null && mOperationsView.getVisibility() == View.VISIBLE) {
                mOperationsView.setData(horizonPresenter.getSelectModel());
            }
        }
    }

    @Override
    public void changeMargin(boolean isOpen) {
    }

    @Override
    public void closeTipBubble() {
        // Clearing the flag also stops onScrolled from moving the now-empty container.
        if (tipContainer != null) {
            mIsShowBubble = false;
            tipContainer.removeAllViews();
            tipContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void recommandSlide(float heightValue) {
        // do nothing
    }

    @Override
    public void showTipBubble(boolean showMoment, boolean isOpen) {
        // Builds the bubble for the item currently selected in FormStore. It stops when there is
        // no bubble module, when BubbleSourceManager returns no bubble, or when the manager rules
        // out another showing based on the bubble id and show count.
        EstimateItemModel newEstimateItem = FormStore.getInstance().getNewEstimateItem();
        if (newEstimateItem == null || newEstimateItem.carBubbleModule == null) {
            return;
        }
        BubbleSourceManager bubbleSourceManager = new BubbleSourceManager(mContext);
        final BubbleItemModel bubbleItemModel = bubbleSourceManager.getBubble(3,
                newEstimateItem.carBubbleModule, false);
        if (bubbleItemModel == null) {
            mIsShowBubble = false;
            tipContainer.setVisibility(View.GONE);
            return;
        }

        if (!bubbleSourceManager.isShowBubble(bubbleItemModel.bubbleId, bubbleItemModel.showCount)) {
            mIsShowBubble = false;
            tipContainer.setVisibility(View.GONE);
            return;
        }

        mNewBubbleHelper = new NewBubbleHelper(mContext, bubbleItemModel);
        LEGOBubble.Builder builder = mNewBubbleHelper.getmBuilder();
        // Tapping the bubble tracks the click, hides it and saves one more showing for this bubble
        // id.
        builder.setContentViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                mNewBubbleHelper.trackEvent(false);
                mIsShowBubble = false;
                tipContainer.setVisibility(View.GONE);
                bubbleSourceManager.saveBubbleShowCount(bubbleItemModel.bubbleId);
            }
        });

        // A bubble is built only if the selected card's view holder is laid out. The last position
        // uses direction "top_right" and every other position uses "top_left".
        int selectModelPosition = horizonPresenter.recommendsList.indexOf(horizonPresenter.getSelectModel());
        viewHolder = (HorizontalCarViewHolder) mCarListView.findViewHolderForAdapterPosition(selectModelPosition);
        if (tipContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            if (null != viewHolder) {
                if (selectModelPosition == horizonPresenter.recommendsList.size() - 1) {
                    builder.setDirection("top_right");
                } else {
                    builder.setDirection("top_left");
                }

                tipBubble = builder.build();
                if (null != viewHolder.itemView) {
                    mIsShowBubble = true;
                    ((RelativeLayout.LayoutParams) tipContainer.getLayoutParams()).width = UiUtils.dip2px(mContext, 250);

                    tipContainer.removeAllViews();
                    tipContainer.addView(tipBubble.getView());
                    // The container stays hidden here. showBubble makes it visible, either right
                    // away when showMoment is true or on the next idle after a targeted scroll.
                    tipContainer.setVisibility(View.GONE);
                }
            } else {
                mIsShowBubble = false;
                tipContainer.setVisibility(View.GONE);
            }
        }

        if (showMoment && mIsShowBubble) {
            showBubble();
        }

    }

    @Override
    public View getView() {
        return mViewRoot;
    }

    @Override
    public void setPresenter(AbsEstimatePresenter presenter) {
        // The adapter gets the same presenter, so rows and this view act on one shared instance.
        this.presenter = presenter;
        mAdapter.setPresenter(this.presenter);
    }

    @Override
    public void setComponentCreator(IComponentCreator componentCreator) {
        // Relies on setPresenter having run first, since presenter is used without a check.
        presenter.setComponentCreator(componentCreator);
    }

    public void showDetailPop(EstimateItemModel itemModel, boolean isAll, int detailSource) {
        // Logs the click, then picks a detail entry. Index 1 is used when isAll is set and at
        // least two entries exist; otherwise index 0 is used. For example, one entry with isAll
        // set falls back to index 0. No popup opens if the chosen entry has no detail models.
        sendOmegaEventDetailClick(itemModel, isAll);
        if (itemModel.carDetail != null) {
            CarDetailInfoListModel info = null;
            if (itemModel.carDetail.size() > 1 && isAll) {
                info = itemModel.carDetail.get(1); //展示以上全部
            } else if (itemModel.carDetail.size() > 0) {
                info = itemModel.carDetail.get(0);
            }
            if (info == null || CollectionUtil.isEmpty(info.carDetailModels)) {
                return;
            }
            new NewCarDetailPopUp(mContext, horizonPresenter.collectDetailList(), info
                    , itemModel, new NewCarDetailPopUp.DetailSelectChangeListener() {
                @Override
                public void detailSelectItem(String carUniqueId, boolean addFlag) {
                    EstimateTrackEventUtils.trackEstimateShow();
                    EstimateItemModel itemModel = horizonPresenter.getSelectModel();
                    if (itemModel != null && itemModel.carConfig != null && carUniqueId.equals(itemModel.carConfig.uniqueId)) {
                        if (itemModel.twoPriceChoice != null) {
                            itemModel.twoPriceChoice.selectedValue = addFlag ? "1" : "0";
                        }
                    } else {
                        List<EstimateItemModel> modelList = horizonPresenter.updateRecommendsByUid(carUniqueId, addFlag, false);
                        itemModel = horizonPresenter.getSelectModel();
                        setRecommendData(modelList, horizonPresenter.getAllModels(),
                                itemModel, horizonPresenter.globalConfigModel);
                    }

                    if (detailSource == DETAIL_SOURCE_ONE_CAR) {
                        oneCarView.setData(horizonPresenter.getSelectModel(), presenter);
                    } else {
                        if (mOperationsView != null && mOperationsView.getVisibility() == View.VISIBLE) {
                            mOperationsView.setData(itemModel);
                        }
                    }
                }
            }).show();
            // Any guide popup is hidden once the detail popup opens.
            if (presenter != null) {
                presenter.hideGuidePopUp();
            }
            sendOmegaEventDetailShow(info, itemModel);
        }
    }

    public void sendOmegaEventDetailShow(CarDetailInfoListModel info, EstimateItemModel model) {
        Map<String, Object> params = new HashMap<>();
        // Type is "1" when the entry has a coupon and "2" otherwise; extra log fields from the car
        // config are merged into the same map.
        params.put("type", info.hasCoupon() ? "1" : "2");
        if (model != null && model.carConfig != null) {
            params.put("cartype", model.carConfig.carLevel);
            if (model.carConfig.extraData != null) {
                model.carConfig.extraData.putAllExtraLog(params);
            }
        }
        GlobalOmegaUtils.trackEvent("ibt_gp_orderconfirm_cartypedetail_sw", params);
    }

    public void sendOmegaEventDetailClick(EstimateItemModel model, boolean isAll) {
        Map<String, Object> params = new HashMap<>();
        // Tapping "all" sends an event with no parameters. A single-item tap is tracked only when
        // the model has a car config.
        if (isAll) {
            GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_shareprice_ck");
        } else if (model != null && model.carConfig != null) {
            params.put("price_type", model.carConfig.countPriceType);
            params.put("bubble_id", model.carConfig.estimateId);
            params.put("estimate_trace_id", FormStore.getInstance().getEstimateModelTraceId());
            params.put("cartype", model.carConfig.carLevel);
            params.put("combotype", FormStore.getInstance().getCurrentComboType());
            GlobalOmegaUtils.trackEvent("pas_orderconfirm_price_ck", params);
        }
    }

    @Override
    public int getMessageViewHeight() {
        return messageListView.getMeasuredHeight();
    }

    public void sendEventChangeSelectCar() {
        // The previous selection comes from the presenter and the new one from FormStore; keys
        // with the b_ prefix describe the previous one. The event is sent even with an empty map
        // when either selection is missing.
        EstimateItemModel lastSelectModel = horizonPresenter.lastSelectModel;
        EstimateItemModel selectModel = FormStore.getInstance().getNewEstimateItem();
        Map<String, Object> params = new HashMap<>();
        if (lastSelectModel != null && selectModel != null) {
            if (lastSelectModel.carConfig != null) {
                params.put("b_carlevel", lastSelectModel.carConfig.carLevel);
                params.put("b_comboType", lastSelectModel.carConfig.carComboType);
                if (lastSelectModel.carConfig.guideType != null) {
                    params.put("b_guide_type", lastSelectModel.carConfig.guideType.toString());
                }
                params.put("b_default_select", lastSelectModel.carConfig.selectDefault);
            }
            if (selectModel.carConfig != null) {
                params.put("carlevel", selectModel.carConfig.carLevel);
                params.put("comboType", selectModel.carConfig.carComboType);
                if (selectModel.carConfig.guideType != null) {
                    params.put("guide_type", selectModel.carConfig.guideType.toString());
                }
                params.put("bubble_id", selectModel.carConfig.estimateId);
            }
            params.put("estimate_trace_id", FormStore.getInstance().getEstimateModelTraceId());
        }
        GlobalOmegaUtils.trackEvent("pas_orderconfirm_mode_ck", params);
    }
}
