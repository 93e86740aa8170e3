/*
 * Builds and drives an estimate panel. It inflates a root layout with a compact list of estimate
 * items, an error area and an operations banner. In pulled mode it also adds a top bar, a shadow
 * and a second, screen-tall list that is revealed by pulling. A presenter given through
 * setPresenter is shared with both list adapters and the root view, and it receives reload taps
 * from the error area. Presenter calls move the panel between the loading, data and error states.
 * Quota tips pass through a shared priority manager, appear one second after they are requested
 * and are anchored to the selected item's view.
 */
package com.didi.component.jpn.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.addressold.util.CollectionUtil;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.model.GroupModel;
import com.didi.component.common.model.ItemModel;
import com.didi.component.common.model.PriceModel;
import com.didi.component.common.util.GlobalTipsPriorityManager;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.common.view.GlobalTipsView;
import com.didi.component.core.IComponent;
import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.component.estimate.view.horizontalview.DragMotionDetector;
import com.didi.component.jpn.model.JpnEstimateItemModel;
import com.didi.component.jpn.model.JpnOpActivityModel;
import com.didi.component.jpn.presenter.AbsJpnEstimatePresenter;
import com.didi.global.loading.ILoadingHolder;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.utils.TextUtil;
import com.didi.unifiedPay.util.UIUtils;
import com.quavaro.R;

import java.util.List;

/**
 * The root view asks onInterceptPulling whether a pull may proceed. The loading wrapper base class
 * supplies the showLoading and hideLoading used below.
 */
public class JpnEstimateView extends JpnEstimateLoadingWrapper
        implements View.OnClickListener, IJpnEstimateView, JpnPulledEstimateRootView.OnInterceptPullEvent, ILoadingHolder {

    /**
     * View id given in code to the shadow bar that is added at runtime in pulled mode.
     */
    public static final int VIEW_ID_SHADOW_BAR = 0xbb;
    /**
     * View id given to the group form view, so that the error layout's bottom constraint can refer
     * to it in setComponentCreator.
     */
    public static final int VIEW_ID_GROUP_FORM = 0xaa;

    private JpnPulledEstimateRootView mRootView;
    private Activity mContext;
    private RecyclerView mListView;
    private JpnEstimateListAdapter mAdapter;
    private View mErrorLayout;
    private AbsJpnEstimatePresenter mPresenter;

    /**
     * Copied from the constructor. setComponentCreator adds the form component only when this is
     * true.
     */
    private boolean mUsePulledEstimate;
    private ViewGroup mOPActivityContainer;
    private TextView mOPActivityTv;
    private TextView mOPTitleTv;
    private TextView mOPSubtitleTv;
    private ImageView mOPIconIv;
    /**
     * URL of the most recent icon request. When a Glide load finishes, loadIcon compares its URL
     * with this field, so a late result for an earlier model cannot replace a newer icon.
     */
    private String mCurrentIconUrl;

    private GlobalTipsContainer mTipsContainer;
    /**
     * The tip runnable currently waiting on the root's message queue. It is kept so that a newer
     * tip request, or dismissTips, can remove it before it fires.
     */
    private Runnable mQuotaTipsRun;

    // Pull EstimateList.
    private RecyclerView mExtendedListView;
    /**
     * This view, mExtendedListView and mFullAdapter are created only in pulled mode and stay null
     * otherwise, which is why later code checks them for null.
     */
    private View mPullableBarView;
    private JpnEstimateFullListAdapter mFullAdapter;

    /**
     * Created lazily by getFallbackView and added to the root only once.
     */
    private FrameLayout mLoadingConainer;

    public JpnEstimateView(Activity context, ViewGroup container, boolean usePulledEstimate) {
        super(context, container, usePulledEstimate);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with the container but not attached to it. The root therefore
        // receives layout params of the container's type, so getLayoutParams below is non-null.
        mRootView = (JpnPulledEstimateRootView) inflater.inflate(R.layout.jpn_estimate_layout, container, false);
        mRootView.enablePulled(usePulledEstimate);
        if (usePulledEstimate) {
            mRootView.setPullInterceptor(this);

            // In pulled mode the root fills its parent, which leaves room for the extended list to
            // be pulled up over the screen.
            ViewGroup.LayoutParams oldLp = mRootView.getLayoutParams();
            oldLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mRootView.setLayoutParams(oldLp);

            View top = inflater.inflate(R.layout.jpn_estimate_top_view, null);
            // The extended list's height is the screen height minus this 85dp top view. At density
            // 3 the top view is 255px, so on a 2340px-tall screen the list gets 2085px.
            int topH = UIUtils.dip2px(context, 85);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, topH);
            top.setLayoutParams(params);
            mRootView.addView(top);

            View bar = new View(context);
            bar.setId(VIEW_ID_SHADOW_BAR);
            bar.setBackgroundResource(R.drawable.jpn_estimate_navi_shadow);
            int shadowH = UIUtils.dip2px(context, 5);
            ConstraintLayout.LayoutParams shadowLp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, shadowH);
            // Pins the shadow directly under the title layout, so that view must exist in the
            // inflated root layout for this constraint to take effect.
            shadowLp.topToBottom = R.id.jpn_estimate_title_layout;
            bar.setLayoutParams(shadowLp);
            mRootView.addView(bar);

            mExtendedListView = mRootView.findViewById(R.id.rv_estimate_list_extended);
            ViewGroup.LayoutParams extendLp = mExtendedListView.getLayoutParams();
            extendLp.height = UiUtils.getScreenHeight(context) - topH;
            mExtendedListView.setLayoutParams(extendLp);
            mExtendedListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mFullAdapter = new JpnEstimateFullListAdapter(context, mRootView);
            mExtendedListView.setAdapter(mFullAdapter);
            mPullableBarView = mRootView.findViewById(R.id.ll_estimate_pull_up_container);
            // The pull-up bar starts out visible. setData shows it again, and showLoading and
            // showError hide it.
            mPullableBarView.setVisibility(View.VISIBLE);
        }
        mListView = (RecyclerView) mRootView.findViewById(R.id.rv_estimate_list);

        mListView.setLayoutManager(
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        mListView.addItemDecoration(createDecoration());
        mAdapter = new JpnEstimateListAdapter(context);
        mListView.setAdapter(mAdapter);

        mErrorLayout = mRootView.findViewById(R.id.estimate_error_layout);
        // The error layout is the only view that gets this listener here, so a tap on it becomes a
        // reload request to the presenter.
        mErrorLayout.setOnClickListener(this);

        mOPActivityContainer = mRootView.findViewById(R.id.rl_estimate_op_activity_container);
        mOPActivityTv = mRootView.findViewById(R.id.tv_estimate_op_activity_content);
        mOPTitleTv = mRootView.findViewById(R.id.tv_estimate_op_activity_title);
        mOPSubtitleTv = mRootView.findViewById(R.id.tv_estimate_op_activity_subtitle);

        mOPIconIv = mRootView.findViewById(R.id.iv_estimate_op_icon);
        mUsePulledEstimate = usePulledEstimate;
    }

    private RecyclerView.ItemDecoration createDecoration() {
        return new LinearDividerDecoration(mContext);
    }

    /**
     * Only in pulled mode, this adds the group form component as a placeholder view pinned to the
     * bottom of the root. It then re-anchors the error layout so its bottom meets the form's top
     * instead of the parent's bottom. It returns without change when the creator is null, when not
     * in pulled mode, or when the component or its view is missing.
     */
    @Override
    public void setComponentCreator(IViewContainer.IComponentCreator creator) {
        if (creator == null) {
            return;
        }

        if (!mUsePulledEstimate) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isViewPlaceHolder", true);
        IComponent formComponent = creator.newComponent("group_form_container", mRootView, bundle);
        if (formComponent != null) {
            IView iformView = formComponent.getView();
            View formView = null;
            if (iformView != null) {
                formView = iformView.getView();
            }

            if (formView != null) {
                ConstraintLayout.LayoutParams formLp = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                formLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                formView.setId(VIEW_ID_GROUP_FORM);
                mRootView.addView(formView, formLp);

                ConstraintLayout.LayoutParams errorLp = (ConstraintLayout.LayoutParams) mErrorLayout.getLayoutParams();
                errorLp.bottomToTop = VIEW_ID_GROUP_FORM;
                // Clearing the parent-bottom constraint leaves bottomToTop as the error layout's
                // only bottom anchor.
                errorLp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
                mErrorLayout.setLayoutParams(errorLp);
            }
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * Presenters of any other type are ignored. If none has been accepted, mPresenter stays null
     * and taps on the error area do nothing.
     */
    @Override
    public void setPresenter(AbsEstimatePresenter presenter) {
        if (presenter instanceof AbsJpnEstimatePresenter) {
            mPresenter = (AbsJpnEstimatePresenter) presenter;
            mAdapter.setPresenter(mPresenter);
            mRootView.setPresenter(mPresenter);
            if (mFullAdapter != null) {
                mFullAdapter.setPresenter(mPresenter);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRootView.onDestory();
    }

    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        // Error-area taps are the only clicks routed here. The tap is still tracked before the
        // reload is requested.
        if (view.getId() == R.id.estimate_error_layout) {
            if (mPresenter != null) {
                mPresenter.onReloadClicked();
            }
        }
    }

    /**
     * A null or empty items list is ignored, so an ongoing loading state stays on screen.
     * Otherwise this ends loading, fills the compact list and shows the pull bar. In pulled mode,
     * when a non-empty full list is given, it also fills the extended list and collapses the root
     * 200 ms later.
     */
    @Override
    public void setData(List<JpnEstimateItemModel> items, List<JpnEstimateItemModel> list) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        hideLoading();

        // Turns off the touch interception that showLoading turned on.
        mRootView.setInterceptTouch(false);
        mAdapter.update(items, true);
        if (mPullableBarView != null) {
            mPullableBarView.setVisibility(View.VISIBLE);
        }
        if (!CollectionUtil.isEmpty(list) && mFullAdapter != null) {
            mFullAdapter.update(list);
            // The collapse is posted instead of run at once, so the adapters' updates can settle
            // before it starts.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.doShrinkAnimation(null);
                }
            }, 200);
        }
    }

    /**
     * Unlike the two-list overload, this does not hide loading or change touch interception. It
     * re-renders the full adapter's existing data instead of replacing it, and in pulled mode it
     * collapses the root again after 200 ms.
     */
    @Override
    public void setData(List<JpnEstimateItemModel> items) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        mAdapter.update(items, true);
        if (mFullAdapter != null) {
            mFullAdapter.refresh();
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRootView.doShrinkAnimation(null);
                }
            }, 200);
        }
    }

    @Override
    public void showPullableHint() {
        mRootView.findViewById(R.id.tv_estimate_pull_up_hint).setVisibility(View.VISIBLE);
    }

    /**
     * Touches are blocked and the banner, error area and pull bar are hidden at once. The base
     * loading state and the compact list refresh wait for the shrink animation's end callback.
     */
    @Override
    public void showLoading() {
        mRootView.setInterceptTouch(true);
        mOPActivityContainer.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        if (mPullableBarView != null) {
            mPullableBarView.setVisibility(View.GONE);
        }
        // Collapse first, then show the loading state once the animation has finished
        mRootView.doShrinkAnimation(new Runnable() {
            @Override
            public void run() {
                JpnEstimateView.super.showLoading();
                mAdapter.refresh(false);
            }
        });
    }

    /**
     * Unlike setData, the items are not checked for emptiness, and the compact adapter is updated
     * with false. Clearing the full list makes onInterceptPulling return true while the error is
     * shown.
     */
    @Override
    public void showError(List<JpnEstimateItemModel> items) {
        hideLoading();
        mRootView.setInterceptTouch(false);
        mAdapter.update(items, false);
        if (mFullAdapter != null) {
            mFullAdapter.clear();
        }
        if (mPullableBarView != null) {
            mPullableBarView.setVisibility(View.GONE);
        }
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
    }

    @Override
    public void showOpActivityLabel(CharSequence title, CharSequence subTitle) {
    }

    /**
     * A null model hides the banner. Title and subtitle take precedence over content. When neither
     * they nor content is set, nothing changes and the banner keeps its previous visibility.
     */
    @Override
    public void showOpActivityLabel(JpnOpActivityModel model) {
        if (model == null) {
            mOPActivityContainer.setVisibility(View.GONE);
            return;
        }

        if (!TextUtil.isEmpty(model.title) || !TextUtil.isEmpty(model.subTitle)) {
            mOPActivityTv.setVisibility(View.GONE);
            // Each line is shown only when its text is non-empty. The horizontal biases from the
            // model then position the two lines within the constraint layout.
            mOPTitleTv.setVisibility(TextUtil.isEmpty(model.title) ? View.GONE : View.VISIBLE);
            mOPSubtitleTv.setVisibility(TextUtil.isEmpty(model.subTitle) ? View.GONE : View.VISIBLE);

            ConstraintLayout.LayoutParams titleLp = (ConstraintLayout.LayoutParams) mOPTitleTv.getLayoutParams();
            titleLp.horizontalBias = model.titleHorBias;
            mOPTitleTv.setLayoutParams(titleLp);

            ConstraintLayout.LayoutParams subLp = (ConstraintLayout.LayoutParams) mOPSubtitleTv.getLayoutParams();
            subLp.horizontalBias = model.subTitleHorBias;
            mOPSubtitleTv.setLayoutParams(subLp);

            mOPTitleTv.setText(model.title);
            mOPSubtitleTv.setText(model.subTitle);
            // Color.WHITE is passed to parseColor as the default color, and the same color is
            // applied to both lines.
            int color = UiUtils.parseColor(model.textColor, Color.WHITE);
            mOPTitleTv.setTextColor(color);
            mOPSubtitleTv.setTextColor(color);
            // In this branch the container is made visible only through loadIcon's callback. With
            // no icon URL and an iconId of 0, it keeps its previous visibility.
            loadIcon(mOPIconIv, model, new Runnable() {
                @Override
                public void run() {
                    mOPActivityContainer.setVisibility(View.VISIBLE);
                }
            });
        } else if (!TextUtil.isEmpty(model.content)) {
            // Here the container is shown straight away, so the content text appears even if no
            // icon is ever loaded.
            mOPActivityContainer.setVisibility(View.VISIBLE);
            mOPActivityTv.setVisibility(View.VISIBLE);
            mOPTitleTv.setVisibility(View.GONE);
            mOPSubtitleTv.setVisibility(View.GONE);
            mOPActivityTv.setText(model.content);

            loadIcon(mOPIconIv, model, new Runnable() {
                @Override
                public void run() {
                    mOPActivityContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The previous image is cleared first. With no URL, a non-zero iconId is applied at once and
     * loadedRun fires right away. With no URL and iconId 0, neither happens. Otherwise Glide loads
     * the URL into a custom target, and loadedRun fires only if that request is still the latest.
     */
    public void loadIcon(final ImageView view, final JpnOpActivityModel model, final Runnable loadedRun) {
        view.setImageDrawable(null);
        // The URL is recorded before the request starts, so any later loadIcon call makes this
        // request's result stale.
        mCurrentIconUrl = model.iconUrl;
        final String iconUrl = mCurrentIconUrl;
        if (TextUtil.isEmpty(iconUrl)) {
            if (model.iconId != 0) {
                if (loadedRun != null) {
                    loadedRun.run();
                }
                view.setImageResource(model.iconId);
            }
            return;
        }

        Glide.with(mContext)
                .load(new GlideUrl(iconUrl))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Ignore results of outdated requests
                        if (TextUtils.equals(iconUrl, mCurrentIconUrl)) {
                            // loadedRun runs before the drawable is set, so the container becomes
                            // visible and the icon appears during the same callback.
                            if (loadedRun != null) {
                                loadedRun.run();
                            }
                            view.setImageDrawable(resource);
                        }
                    }
                });
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showSubTitle(String title) {

    }

    @Override
    public void hideCouponLayout() {

    }

    @Override
    public void hideTitle() {

    }

    @Override
    public void hideSubTitle() {

    }

    @Override
    public void showCouponLayout() {

    }

    @Override
    public void setCouponMsg(String msg) {

    }

    /**
     * Registers a handler with id 4 and level 100 with the shared priority manager. When the
     * manager calls show, the quota-detail tip is scheduled one second later, and show reports
     * true whether or not the tip can be anchored at that time. The manager's dismiss call clears
     * every tip through dismissTips.
     */
    @Override
    public void showQuotaGuideTips() {
        GlobalTipsPriorityManager.getInstance().consume(new GlobalTipsPriorityManager.ITipsHandler() {
            @Override
            public int id() {
                return 4;
            }

            @Override
            public int level() {
                return 100;
            }

            @Override
            public boolean show() {
                showTips(new Runnable() {
                    @Override
                    public void run() {
                        showTips(4, ResourcesHelper.getString(mRootView.getContext(), R.string.global_tips_quota_detail));
                    }
                });
                return true;
            }

            @Override
            public void dismiss() {
                dismissTips();
            }
        });
    }

    /**
     * Follows the same flow as showQuotaGuideTips, but uses id 5, level 200 and the no-quota
     * message.
     */
    @Override
    public void showNoQuotaTips() {
        GlobalTipsPriorityManager.getInstance().consume(new GlobalTipsPriorityManager.ITipsHandler() {
            @Override
            public int id() {
                return 5;
            }

            @Override
            public int level() {
                return 200;
            }

            @Override
            public boolean show() {
                showTips(new Runnable() {
                    @Override
                    public void run() {
                        showTips(5, ResourcesHelper.getString(mRootView.getContext(), R.string.global_tips_no_quota));
                    }
                });
                return true;
            }

            @Override
            public void dismiss() {
                dismissTips();
            }
        });
    }

    /**
     * Keeps at most one tip waiting: any earlier runnable is removed from the root's queue before
     * the new one is posted to run 1000 ms later.
     */
    private void showTips(Runnable run) {
        if (mQuotaTipsRun != null) {
            mRootView.removeCallbacks(mQuotaTipsRun);
        }
        mQuotaTipsRun = run;
        mRootView.postDelayed(mQuotaTipsRun, 1000);
    }

    @Override
    public void showComponentConfigBanner(View view) {
    }

    @Override
    public void hideComponentConfigBanner() {
    }

    @Override
    public View getItemView(int index) {
        return null;
    }

    /**
     * Returns false and shows nothing when no item is selected, or when the selected item's anchor
     * view is missing, not shown, or not yet measured to a non-zero width and height. The tips
     * container is created once and then reused. Each tip view takes the root's hash code as its
     * id.
     */
    private boolean showTips(final int popId, String message) {
        JpnEstimateItemView container = mAdapter.getSelectedItemView();
        if (container == null) {
            return false;
        }
        View locationAnchor = container.findViewById(R.id.ll_estimate_item_info_sub_first);
        if (locationAnchor == null || !locationAnchor.isShown() || locationAnchor.getMeasuredHeight() == 0 || locationAnchor.getMeasuredWidth() == 0) {
            return false;
        }

        Activity a = (Activity) mRootView.getContext();
        if (mTipsContainer == null) {
            mTipsContainer = new GlobalTipsContainer(a);
        }
        ResourcesHelper.getDimensionPixelSize(a, R.dimen.dp_2);
        GlobalTipsView tip = new GlobalTipsView(mRootView.getContext());
        tip.setMoreLineTips(message);
        tip.setId(mRootView.hashCode());
        tip.setCloseListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Closing tip 4 records in shared preferences that the quota detail guide has been
                // shown. Closing tip 5 records nothing.
                if (popId == 4) {
                    GlobalSPUtil.setQuotaDetailGuideShown(mRootView.getContext());
                }
            }
        });

        mTipsContainer.showWithLocationBinded(tip, locationAnchor, 0, 1, 0, 0);
        return true;
    }

    /**
     * Removes both tip handlers (ids 4 and 5) from the priority manager, clears any tips on screen
     * and cancels a tip that is still waiting to be posted.
     */
    @Override
    public void dismissTips() {
        GlobalTipsPriorityManager.getInstance().remove(4);
        GlobalTipsPriorityManager.getInstance().remove(5);
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
        mRootView.removeCallbacks(mQuotaTipsRun);
    }

    @Override
    public void setPriceData(List<PriceModel> datas) {

    }

    @Override
    public void setGroupData(GroupModel model) {

    }

    @Override
    public void setSelectedItem(int position) {

    }

    @Override
    public void setSelectedItem(ItemModel selecedtItemModel) {

    }

    @Override
    public void setFlingOffset(int offset, boolean left) {

    }

    @Override
    public int getFlingOffsetPixel() {
        return 0;
    }

    @Override
    public int getFirstVisibleItemIndex(float offset) {
        return 0;
    }

    @Override
    public int getLastVisibleItemIndex(float offset) {
        return 0;
    }

    @Override
    public int getItemMeasureWidth(int index) {
        return 0;
    }

    @Override
    public void showError() {
    }

    /**
     * The first call creates a 4dp-tall frame and adds it to the root. It is constrained between
     * the parent's top and the pull-up bar's top, and a vertical bias of 1 places it directly
     * above the bar. Later calls return the same frame.
     */
    @Override
    public View getFallbackView() {
        if (mLoadingConainer == null) {
            mLoadingConainer = new FrameLayout(mRootView.getContext());
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(mContext, 4));
            lp.bottomToTop = R.id.ll_estimate_pull_up_container;
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.verticalBias = 1f;
            mLoadingConainer.setLayoutParams(lp);
            mRootView.addView(mLoadingConainer);
        }
        return mLoadingConainer;
    }

    @Override
    public void updateEtdLayout(boolean isEtdVersion) {

    }

    /**
     * Returns true when there is no full adapter (non-pulled mode) or when it holds no items, for
     * example after showError has cleared it. It returns false once the full adapter holds items.
     */
    @Override
    public boolean onInterceptPulling() {
        return (mFullAdapter == null || mFullAdapter.getItemCount() == 0);
    }

    @Override
    public List<Integer> getAllVisibleItemIndex(float offset, float width) {
        return null;
    }

    @Override
    public void setDragMotionEventListener(DragMotionDetector.DragMotionEventListener listener) {

    }
}
