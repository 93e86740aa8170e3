/*
 * Shows a booking result card: a title, a highlighted description and a vertical timeline of
 * booking status steps built in code inside a ConstraintLayout container. updateStatusViews
 * rebuilds the timeline from a list of status infos; for each step it adds an icon, a connecting
 * line, a title and, for the current step, a detail subtitle, while the last step gets only an
 * icon and a title. Views are linked by ids computed from the step index plus a per-kind offset,
 * and each view's enabled state drives its colours. Pixel sizes and colours are read once in the
 * constructor and reused for every rebuild. Most other interface methods are empty.
 */
package com.didi.component.ridestatus.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.component.business.util.HighlightUtil;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.util.CollectionUtils;
import com.didi.component.ridestatus.AbsRideStatusPresenter;
import com.didi.component.ridestatus.IQuotaBookingResultRideStatusView;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.BookingAssignInfo;
import com.quavaro.R;

import java.util.List;

public class QuotaBookingResultRideStatusView implements IQuotaBookingResultRideStatusView {

    private final static int sIconViewIdPrefix = 50;
    private final static int sLineViewIdPrefix = 100;
    private final static int sTitleViewIdPrefix = 150;
    private final static int sSubTitleViewIdPrefix = 200;

    private TextView mTvTitle;      // 命中结果title
    private TextView mTvContent;    // 命中结果描述
    private ViewGroup mClStatusContainer;   // 状态控制容器
    private int mIconWidth;         // 状态指示器宽度
    private int mIconHeight;        // 状态指示器高度
    private int mLineWidth;         // 状态分割线宽度
    private int mLineHeight;        // 状态分割线高度
    private ColorStateList mTitleColorList; // title文字颜色选择器
    private int mTitleSize;         // title字体大小
    private int mTitleLeftMargin;   // title左边距
    private int mSubTitleSize;      // 子title字体大小
    private int mSubTitleColor;     // 子title颜色
    private int mLineCheckedColor;   // 已命中的分割线颜色
    private int mLineUncheckedColor; // 未命中的分割线颜色

    private Context mContext;
    private View mView;

    public QuotaBookingResultRideStatusView(Context context, ViewGroup parent) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.global_ridestatus_booking_result_ride_status_layout,
                parent, false);
        // initView and initResoures must both run before any update call, since the builders read
        // the looked-up container and the cached sizes and colours.
        initView();
        initResoures();
    }

    private void initView() {
        mTvTitle = mView.findViewById(R.id.tv_booking_result_title);
        mTvContent = mView.findViewById(R.id.tv_booking_result_content);
        mClStatusContainer = mView.findViewById(R.id.cl_global_booking_result_status_container);
    }

    private void initResoures() {
        // Icons are 15dp squares and each line is 2dp wide by 46dp tall, converted to pixels once
        // here.
        mIconWidth = mIconHeight = UiUtils.dip2px(mContext, 15);
        mLineWidth = UiUtils.dip2px(mContext, 2);
        mLineHeight = UiUtils.dip2px(mContext, 46);
        mLineCheckedColor = ResourcesHelper.getColor(mContext, R.color.global_booking_result_line_bg_checked);
        mLineUncheckedColor = ResourcesHelper.getColor(mContext, R.color.global_booking_result_line_bg_unchecked);
        mTitleSize = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.font_size_medium);
        mTitleLeftMargin = UiUtils.dip2px(mContext, 10);
        // The first matching state wins: an enabled title gets the enable colour, and anything
        // else falls through to the empty state set and gets the unable colour.
        mTitleColorList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{}
        }, new int[]{
                ResourcesHelper.getColor(mContext, R.color.global_booking_result_text_enable),
                ResourcesHelper.getColor(mContext, R.color.global_booking_result_text_unable)
        });
        mSubTitleSize = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.font_size_small);
        mSubTitleColor = ResourcesHelper.getColor(mContext, R.color.global_booking_result_sub_text);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setContentText(String contentText) {
        mTvContent.setText(HighlightUtil.highlight(mContext, contentText));
    }

    @Override
    public void updateStatusViews(List<BookingAssignInfo.BookingStatusInfo> statusInfos) {
        // A null or empty list only hides the container; children from an earlier call are not
        // removed.
        if (CollectionUtils.isEmpty(statusInfos)) {
            mClStatusContainer.setVisibility(View.GONE);
            return;
        }

        // Clearing first keeps ids unique when the method runs again, since every rebuild reuses
        // the same index-based ids.
        mClStatusContainer.removeAllViews();
        mClStatusContainer.setVisibility(View.VISIBLE);
        // Steps up to and including the first current one are enabled; once a current step has
        // been added, the following ones are built disabled. With four steps and current at index
        // 1, steps 0 and 1 are enabled, step 2 is disabled, and the last step is always disabled.
        boolean isClickableBefore = true;
        for (int i = 0; i < statusInfos.size(); i++) {
            // The last entry is drawn without a line below it and ignores its current flag, so it
            // never gets a subtitle.
            if (i == statusInfos.size() - 1) {
                // 终态
                addLastStatusView(i, statusInfos.get(i));
            } else {
                addStatusView(i, isClickableBefore, statusInfos.get(i));
                if (statusInfos.get(i).current) {
                    isClickableBefore = false;
                }
            }
        }
    }

    private void addStatusView(int index, boolean isClickableBefore, BookingAssignInfo.BookingStatusInfo statusInfo) {
        // Icon i heads the vertical chain when i is 0, with its top tied to the parent's top;
        // otherwise its top sits below line i-1. Its bottom always meets the top of line i.
        ImageView icon = createIconView(
                obtainIconViewId(index),
                index == 0 ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET,
                index == 0 ? ConstraintLayout.LayoutParams.UNSET : obtainLineViewId(index - 1),
                obtainLineViewId(index),
                ConstraintLayout.LayoutParams.UNSET,
                R.drawable.global_ridestatus_booking_result_state_bg_selector,
                isClickableBefore);
        mClStatusContainer.addView(icon);

        // Line i runs from the bottom of icon i to the top of icon i+1, and tying both its left
        // and right edges to icon i centres it horizontally under that icon.
        View line = createLineView(
                obtainLineViewId(index),
                obtainIconViewId(index + 1),
                obtainIconViewId(index),
                obtainIconViewId(index),
                obtainIconViewId(index),
                statusInfo.current,
                isClickableBefore);
        mClStatusContainer.addView(line);

        // The title starts to the right of icon i, aligned with the icon's top, and stretches to
        // the parent's right edge.
        TextView title = createTitleView(
                obtainTitleViewId(index),
                obtainIconViewId(index),
                obtainIconViewId(index),
                statusInfo.title,
                isClickableBefore);
        mClStatusContainer.addView(title);

        // Only the current step shows its detail text, placed under its title and sharing the
        // title's left edge.
        if (statusInfo.current) {
            TextView subTitle = createSubTitleView(
                    obtainSubTitleViewId(index),
                    obtainTitleViewId(index),
                    obtainTitleViewId(index),
                    statusInfo.detail,
                    isClickableBefore);
            mClStatusContainer.addView(subTitle);
        }
    }

    private void addLastStatusView(int index, BookingAssignInfo.BookingStatusInfo statusInfo) {
        // The final icon closes the chain: its top sits below the previous line and its bottom is
        // pinned to the parent's bottom.
        ImageView image = createIconView(
                obtainIconViewId(index),
                ConstraintLayout.LayoutParams.UNSET,
                obtainLineViewId(index - 1),
                ConstraintLayout.LayoutParams.UNSET,
                ConstraintLayout.LayoutParams.PARENT_ID,
                R.drawable.global_ridestatus_booking_result_state_bg_selector,
                false);
        mClStatusContainer.addView(image);

        TextView title = createTitleView(
                obtainTitleViewId(index),
                obtainIconViewId(index),
                obtainIconViewId(index),
                statusInfo.title,
                false);
        mClStatusContainer.addView(title);
    }

    private ImageView createIconView(int id, int topToTop, int topTonBottom, int bottomToTop, int bottomToBottom,
                                     int bgRes, boolean isEnable) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(mIconWidth, mIconHeight);
        layoutParams.topToTop = topToTop;
        layoutParams.bottomToBottom = bottomToBottom;
        layoutParams.topToBottom = topTonBottom;
        layoutParams.bottomToTop = bottomToTop;
        // In ConstraintLayout only the chain style set on the chain head, here the first icon,
        // takes effect for the whole vertical chain of icons and lines.
        layoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
        layoutParams.verticalWeight = 1;
        ImageView iconView = new ImageView(mContext);
        iconView.setId(id);
        iconView.setLayoutParams(layoutParams);
        iconView.setBackgroundResource(bgRes);
        // The enabled flag selects which state of the background drawable is shown.
        iconView.setEnabled(isEnable);
        return iconView;
    }

    private View createLineView(int id, int buttomToTop, int leftToLeft, int rightToRight, int topToBottom,
                                boolean isActive, boolean isEnable) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(mLineWidth, mLineHeight);
        layoutParams.bottomToTop = buttomToTop;
        layoutParams.leftToLeft = leftToLeft;
        layoutParams.rightToRight = rightToRight;
        layoutParams.topToBottom = topToBottom;
        layoutParams.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
        layoutParams.verticalWeight = 1;
        View line = new View(mContext);
        line.setId(id);
        line.setLayoutParams(layoutParams);
        line.setEnabled(isEnable);
        if (isActive && isEnable) {
            line.setBackgroundResource(R.drawable.ride_status_line);
        } else if (isEnable) {
            line.setBackgroundColor(mLineCheckedColor);
        } else {
            line.setBackgroundColor(mLineUncheckedColor);
        }
        return line;
    }

    private TextView createTitleView(int id, int leftToRight, int topToTop, String text, boolean isEnable) {
        // MATCH_CONSTRAINT width lets the title fill the space between its left anchor and the
        // parent's right edge, wrapping to at most two lines before ellipsizing at the end.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftToRight = leftToRight;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = topToTop;
        layoutParams.leftMargin = mTitleLeftMargin;
        TextView title = new TextView(mContext);
        title.setId(id);
        title.setLayoutParams(layoutParams);
        title.setFocusable(true);
        title.setEnabled(isEnable);  // 启用状态决定文字颜色
        title.setGravity(Gravity.LEFT); // 水平居左
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setMaxLines(2);
        title.setIncludeFontPadding(false);

        title.setTextColor(mTitleColorList);
        // The size is already in pixels from the resources, so it is applied with COMPLEX_UNIT_PX
        // to avoid scaling it twice.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        title.setText(text);
        return title;
    }

    private TextView createSubTitleView(int id, int leftToLeft, int topToBottom, String text, boolean isEnable) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftToLeft = leftToLeft;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToBottom = topToBottom;
        TextView subTitle = new TextView(mContext);
        subTitle.setId(id);
        subTitle.setLayoutParams(layoutParams);
        subTitle.setFocusable(true);
        subTitle.setEnabled(isEnable);
        subTitle.setGravity(Gravity.LEFT);
        subTitle.setEllipsize(TextUtils.TruncateAt.END);
        subTitle.setMaxLines(2);
        subTitle.setIncludeFontPadding(false);
        // Subtitles use one fixed colour, so their enabled flag does not change the text colour.
        subTitle.setTextColor(mSubTitleColor);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTitleSize);
        subTitle.setText(text);
        return subTitle;
    }

    @Override
    public void setPresenter(AbsRideStatusPresenter presenter) {

    }

    @Override
    public void setContentVisible(boolean visible) {

    }

    @Override
    public void setTimeTextVisible(boolean visible) {

    }

    @Override
    public void setIcon(Drawable drawable) {

    }

    @Override
    public void setActivityIcon(String urlStr) {

    }

    @Override
    public void showWhyWaitIcon(boolean isVisible) {

    }

    @Override
    public void setTipText(String text) {

    }

    @Override
    public void startLottieAnimation(String lottiePath, String lottieImagesPath, long delay) {

    }

    @Override
    public void startTitleFadeInAnimation(long delay) {

    }

    @Override
    public void startSubTitleFadeInAnimation(long delay) {

    }

    @Override
    public void setTitleVisible(boolean visible) {

    }

    @Override
    public void setContextTextMinLines(int length) {

    }

    @Override
    public void setTitleWarning(boolean isWarning) {

    }

    @Override
    public void setContentWarning(boolean isWarning) {

    }

    @Override
    public void setPlaceHolderTitleVisible(boolean isVisible) {

    }

    @Override
    public void setPlaceHolderTitle(String text) {

    }

    /**
     * All builders use these id helpers, so a step and its neighbours refer to each other by the
     * same numbers.
     */
    private int obtainIconViewId(int index) {
        return index + sIconViewIdPrefix;
    }

    private int obtainLineViewId(int index) {
        return index + sLineViewIdPrefix;
    }

    private int obtainTitleViewId(int index) {
        return index + sTitleViewIdPrefix;
    }

    private int obtainSubTitleViewId(int index) {
        return index + sSubTitleViewIdPrefix;
    }
}
