/*
 * Renders the order list as a card with a title and a "see more / show less" toggle. setData
 * rebuilds one row per order. When there are more than two orders, it measures the container and
 * clips it to the height of the first two rows, and the toggle animates between that height and
 * the full height. The collapsed flag is kept across setData calls, so a refresh keeps the current
 * state. A driver trip in the first two rows can also schedule a one-time find-riders bubble,
 * which is recorded as shown in shared preferences only when it is dismissed while visible.
 */
package com.didiglobal.vamos.home.processingorder.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.global.globaluikit.popup.LEGOBubble;
import com.didi.oasis.orderflow.model.DrvTipInfoModel;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.utils.ViewUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.home.processingorder.model.VasDrvHomeTripInfoModel;
import com.didiglobal.vamos.home.processingorder.model.VasHomeOrderInfoModel;
import com.didiglobal.vamos.home.processingorder.presenter.AbsVasHomeProcessingOrderPresenter;
import com.quavaro.R;

import java.util.List;

public class VasHomeProcessOrderView implements IVasHomeProcessingOrderView {

    /**
     * Number of rows left visible while collapsed, and the threshold above which the toggle
     * appears.
     */
    private static final int DEFAULT_SHOW_ORDER_COUNT = 2;

    private View mRootView;

    private TextView mTitleTv;

    private LinearLayout mContainer;

    private View mCollapse;

    private TextView mCollapseText;

    private View mCollapseArrow;

    private String mSeeMoreText;

    private String mShowLessText;

    /**
     * Starts collapsed; only the toggle's animation listeners change it.
     */
    private boolean isCollapsed = true;

    private Context mContext;

    private AbsVasHomeProcessingOrderPresenter mPresenter;

    private LEGOBubble mFindRidesBubble;
    /**
     * Set when the tip is scheduled, so each view instance schedules at most one bubble.
     */
    private boolean isTipHasShown = false;

    public VasHomeProcessOrderView(ComponentParams params, ViewGroup container) {

        mContext = params.bizCtx.getContext();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_home_progressing_order_container, container, false);

        mTitleTv = mRootView.findViewById(R.id.title);
        mContainer = mRootView.findViewById(R.id.order_container);
        mCollapse = mRootView.findViewById(R.id.collapse);
        mCollapseText = mRootView.findViewById(R.id.collapse_title);
        mCollapseArrow = mRootView.findViewById(R.id.arrow);
    }

    @Override
    public void setTextInfo(String titleText, String seeMoreText, String showLessText) {
        mTitleTv.setText(titleText);
        // Picks the label for the current state; both texts are stored so the toggle's animation
        // listeners can swap them.
        mCollapseText.setText(isCollapsed ? seeMoreText : showLessText);
        mSeeMoreText = seeMoreText;
        mShowLessText = showLessText;
    }

    @Override
    public void setData(List<? extends VasHomeOrderInfoModel> list) {
        // A null or empty list returns early and leaves the previous rows and toggle in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        int size = list.size();

        mContainer.removeAllViews();
        // Resets to wrap content before rebuilding, since a collapsed render left a fixed pixel
        // height here.
        mContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < size; i++) {
            final VasHomeOrderInfoModel cellModel = list.get(i);
            boolean isLast = i == (size - 1);
            // The same for every row; for example, 3 orders give rows 0 and 1 the padding divider
            // and row 2 none, while 2 orders give both rows a line divider.
            boolean isCollapse = size > DEFAULT_SHOW_ORDER_COUNT;
            View cellView = initCellView(cellModel, i, isLast, isCollapse);

            mContainer.addView(cellView);
        }

        if (size > DEFAULT_SHOW_ORDER_COUNT) {
            // Measuring with unspecified specs (0, 0) gives the natural heights before layout, so
            // totalHeight is the full height of all rows.
            mContainer.measure(0, 0);
            final int totalHeight = mContainer.getMeasuredHeight();
            int collapseHeight = 0;
            for (int i = 0; i < DEFAULT_SHOW_ORDER_COUNT; i++) {
                collapseHeight += mContainer.getChildAt(i).getMeasuredHeight();
            }
            // For example, rows of 200px and 210px, with 0.5dp converted to 1px, give 409.
            collapseHeight = collapseHeight - OasUIUtil.dip2px(mContext, 0.5f);
            // The listener captures this render's heights; the next setData with more than two
            // orders replaces it.
            setupCollapseListener(collapseHeight, totalHeight);
            mCollapse.setVisibility(View.VISIBLE);
            // mPresenter is used without a null check here, so setPresenter must run before a list
            // with more than two orders arrives.
            mPresenter.trackShowCollapseEvent();
            // When expanded, the height stays wrap content so all rows show.
            if (isCollapsed) {
                mContainer.getLayoutParams().height = collapseHeight;
            }
        } else {
            mCollapse.setVisibility(View.GONE);
        }
    }

    private View initCellView(final VasHomeOrderInfoModel cellModel, int index, boolean isLast, boolean isCollapse) {
        View cellView = new VasHomeOrderCellView(mContext);
        final VasHomeOrderCellView orderCellView = (VasHomeOrderCellView) cellView;
        orderCellView.setDate(cellModel);

        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Row taps before setPresenter do nothing.
                if (mPresenter == null) {
                    return;
                }
                mPresenter.itemClick(cellModel);
            }
        });

        if (cellModel instanceof VasDrvHomeTripInfoModel) {

            final VasDrvHomeTripInfoModel model = (VasDrvHomeTripInfoModel) cellModel;

            // Needs all of these: no tip scheduled yet, find info present, the row visible while
            // collapsed (index 0 or 1), no stored "shown" flag, and the presenter reporting the
            // driver panel as shown.
            if (!isTipHasShown
                && model.carpoolInfo != null
                && model.carpoolInfo.findInfo != null &&
                index < DEFAULT_SHOW_ORDER_COUNT
                && !OasSPUtil.isDrvHomeFindRidersTipShown(mContext)
                && mPresenter.getIsDrvXPanelShow()) {
                isTipHasShown = true;
                // Shown 500 ms later, on the cell, and the bubble's offset depends on the anchor's
                // measured height at that moment.
                orderCellView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFindRidersTip(orderCellView.getFindRidesContainer(),
                            model.carpoolInfo.findInfo.tip);
                    }
                }, 500);
            }
        }

        // Collapsible lists use padding dividers and leave the last row bare; short lists give
        // every row a line.
        if (isCollapse) {
            if (isLast) {
                orderCellView.setDividerType(VasHomeOrderCellView.DIVIDER_TYPE_NONE);
            } else {
                orderCellView.setDividerType(VasHomeOrderCellView.DIVIDER_TYPE_PADDING);
            }
        } else {
            orderCellView.setDividerType(VasHomeOrderCellView.DIVIDER_TYPE_LINE);
        }
        return cellView;
    }

    private void setupCollapseListener(final int collapseHeight, final int totalHeight) {
        mCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Disabled during the 200 ms animation, so taps can't start a second animator; the
                // end and cancel listeners enable it again.
                v.setEnabled(false);
                if (isCollapsed) {
                    ValueAnimator animator = ValueAnimator.ofInt(collapseHeight, totalHeight)
                            .setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mContainer.getLayoutParams().height = (int) animation
                                    .getAnimatedValue();
                            mContainer.requestLayout();
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            v.setEnabled(true);
                            // The flag, label and arrow change only when the animation finishes;
                            // 270 degrees is the expanded arrow.
                            isCollapsed = false;
                            mCollapseText.setText(mShowLessText);
                            mCollapseArrow.setRotation(270);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            v.setEnabled(true);
                            isCollapsed = false;
                            mCollapseText.setText(mShowLessText);
                            mCollapseArrow.setRotation(270);
                            // On cancel, the height snaps to the target so the container doesn't
                            // stay part-way.
                            mContainer.getLayoutParams().height = totalHeight;
                            mContainer.requestLayout();
                        }
                    });
                    animator.start();
                } else {
                    ValueAnimator animator = ValueAnimator.ofInt(totalHeight, collapseHeight)
                            .setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mContainer.getLayoutParams().height = (int) animation
                                    .getAnimatedValue();
                            mContainer.requestLayout();
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            v.setEnabled(true);
                            isCollapsed = true;
                            mCollapseText.setText(mSeeMoreText);
                            // 90 degrees is the collapsed arrow.
                            mCollapseArrow.setRotation(90);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            v.setEnabled(true);
                            isCollapsed = true;
                            mCollapseText.setText(mSeeMoreText);
                            mCollapseArrow.setRotation(90);
                            mContainer.getLayoutParams().height = collapseHeight;
                            mContainer.requestLayout();
                        }
                    });
                    animator.start();
                }
                // The animation ends later, so isCollapsed still holds its value from before the
                // tap: true means the list is expanding.
                mPresenter.onCollapseClick(isCollapsed);
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsVasHomeProcessingOrderPresenter presenter) {
        mPresenter = presenter;
    }

    public void showFindRidersTip(View anchorView, DrvTipInfoModel tipInfoModel) {
        // Only the first call on a view builds and shows the bubble; after that mFindRidesBubble
        // is non-null and later calls do nothing.
        if (mFindRidesBubble == null) {

            mFindRidesBubble = new LEGOBubble.Builder(mContext)
                .setDirection("bottom_left")
                .setText(tipInfoModel.text)
                .setTextProps(14, 1, 1)
                .setLeftDrawable(tipInfoModel.icon)
                .setBgColor(ColorUtils.parseColorSafely(tipInfoModel.backgroundColor, 0xF25C6166))
                .setWidthAndHeight(ViewUtils.dip2px(mContext, 250), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentViewOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        dismissFindRidersTip();
                    }
                })
                .setCloseBtnListener(null)
                .setCloseBtnVisible(false)
                .build();

            int offsetX = 0;
            // Sums the anchor's measured height and the bubble's measured height (index 1 of the
            // returned pair); the sum is passed negated as the vertical offset.
            int offsetY = anchorView.getMeasuredHeight() + mFindRidesBubble.getMeasureWidthAndHeight()[1];

            mFindRidesBubble.show(anchorView, offsetX, -offsetY);
        }

    }

    @Override
    public void dismissFindRidersTip() {
        // The shown flag is saved only when a visible bubble is dismissed, so a tip that never
        // showed isn't recorded.
        if (mFindRidesBubble != null && mFindRidesBubble.isShowing()) {
            OasSPUtil.setDrvHomeFindRidersTipShown(mContext);
            mFindRidesBubble.dismiss();
        }
    }

}
