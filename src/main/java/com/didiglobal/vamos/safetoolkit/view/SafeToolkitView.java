/*
 * Drives a lazily inflated safety-toolkit entrance: an entrance icon, a status bubble, and a
 * welcome strip that widens out from the icon. A presenter pushes SafeToolkitData into
 * setSafeToolkitStatusAndShow, which maps the numeric state to an icon, text, colours and an
 * optional action, then shows it through BubbleView. Welcome state 7 instead fits its text to one
 * line and animates the welcome container wider, and the welcome strip and status bubble are never
 * left on screen together. Calls made before inflation, such as the click listener and
 * translation, are stored in fields and applied in onInflate. Visibility changes are published as
 * sticky events carrying the view's height.
 */
package com.didiglobal.vamos.safetoolkit.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.safetoolkit.business.triprecording.TripRecordingManager;
import com.didi.sdk.view.LazyInflateView;
import com.didiglobal.oasis.business.event.VasSafeToolkitVisibilityEvent;
import com.didiglobal.vamos.safetoolkit.api.SafeToolkitBean;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.utils.SafetoolkitOmegaUtils;
import com.quavaro.R;

/**
 * Every bubble and welcome method first checks isVisibility(), so nothing is drawn until
 * setVisibility(true) has inflated the layout and shown it.
 */
public class SafeToolkitView extends LazyInflateView implements ISafeToolkitView {

    /**
     * The expand animation takes 1000 ms. The collapse uses half of that (500 ms) only when the
     * collapse creates the animator itself.
     */
    public static final int EXPAND_ANIMATION_DURATION_MILLS = 1000;
    private AbsSafeToolkitPresenter mPresenter;
    private View mRootView;//整体容器
    private View.OnClickListener mOnEntranceClickListener = null;
    /**
     * 气泡
     */

    private BubbleView mBubbleView;

    /**
     * 入口按钮
     */

    private ImageView mEntranceView;

    /**
     * 欢迎气泡容器
     */

    private ViewGroup mWelcomeContainer;

    private TextView mWelcomeMessageTv;

    private ImageView mMoreIcon;

    /**
     * Set to true when the expand animation starts and to false when the collapse starts, so it
     * tracks the last animation started, not the one finished.
     */
    private boolean isWelcomeShown;


    /**
     * Pending vertical offset, kept until inflation. onInflate applies it only when it is
     * negative, so the initial 100 is never applied.
     */
    private int mTranslationY = 100;

    /**
     * One animator is shared by expand and collapse. Each run cancels it and strips its listeners
     * before reuse, so the two never animate the width at the same time.
     */
    private ValueAnimator mWelcomeAnimator;


    /**
     * Shared by the action buttons of the share, contact and recording states. setPresenter must
     * have been called before any click reaches this listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            mPresenter.onActionClick();
        }
    };


    /**
     * The layout id goes to LazyInflateView, and onInflate receives the inflated root.
     */
    public SafeToolkitView(Context context) {
        super(context, null, R.layout.vas_safetoolkit_entrance);
    }


    @Override
    protected void onInflate(View view) {
        this.mRootView = view;
        mEntranceView = mRootView.findViewById(R.id.vas_safetoolkit_entrance);
        if (null != mOnEntranceClickListener) {
            mEntranceView.setOnClickListener(mOnEntranceClickListener);
        }
        mBubbleView = (BubbleView) mRootView.findViewById(R.id.vas_safetoolkit_bubble);
        mWelcomeContainer = (ViewGroup) mRootView.findViewById(R.id.vas_safetoolkit_welcome_bubble_container);
        mWelcomeMessageTv = (TextView) mWelcomeContainer.findViewById(R.id.vas_safetoolkit_welcome_bubble_msg);
        mMoreIcon = (ImageView) mWelcomeContainer.findViewById(R.id.vas_safetoolkit_welcome_bubble_more);
        // Only a negative stored offset is copied here. Later offsets go straight to the view
        // through setTranslationY once isInflated is set.
        if (mTranslationY < 0) {
            mRootView.setTranslationY(mTranslationY);
        }
    }

    /**
     * 对外获取整个View
     */
    @Override
    public View getView() {
        return getRealView();
    }

    /**
     * 设置presenter
     *
     */
    @Override
    public void setPresenter(AbsSafeToolkitPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Before inflation the entrance view does not exist yet, so the listener is stored and
     * attached in onInflate.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (mEntranceView != null) {
            mEntranceView.setOnClickListener(listener);
        } else {
            mOnEntranceClickListener = listener;
        }
    }

    @Override
    public void setVisibility(final boolean isVisible) {
        // lazy load
        if (!isVisible && !isInflated) {
            BaseEventPublisher.getPublisher().publishSticky(
                    "vas_event_visibility_changed",
                    new VasSafeToolkitVisibilityEvent(0, false));
            return;
        }
        // Any other call inflates first, because mRootView is needed below.
        super.inflate();
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        // Repeating the current visibility exits early, so no duplicate event is published.
        if (visibility == this.mRootView.getVisibility()) {
            return;
        }
        this.mRootView.setVisibility(visibility);
        // The 300 ms delay gives layout time to measure the view before its height is read.
        this.mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The published height is the measured height less 2 dp, clamped at 0. Example:
                // measured 120 px at density 3 gives 120 - 6 = 114. A view not measured yet
                // (height 0) gives -6, which clamps to 0.
                int height = (int) (SafeToolkitView.this.getView().getMeasuredHeight() -
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f,
                                SafeToolkitView.this.getView().getResources().getDisplayMetrics()));
                if (height < 0) {
                    height = 0;
                }
                if (isVisible) {
                    BaseEventPublisher.getPublisher().publishSticky(
                            "vas_event_visibility_changed",
                            new VasSafeToolkitVisibilityEvent(height, true));
                } else {
                    BaseEventPublisher.getPublisher().publishSticky(
                            "vas_event_visibility_changed",
                            new VasSafeToolkitVisibilityEvent(height, false));
                }
            }

        }, 300);
    }

    /**
     * Returns false before inflation, because mRootView is only assigned in onInflate.
     */
    @Override
    public boolean isVisibility() {
        return this.mRootView == null ? false : (this.mRootView.getVisibility() == View.VISIBLE);
    }


    /**
     * Once inflated, the offset applies directly and is not stored, so a later re-inflate would
     * not see it.
     */
    @Override
    public void setTranslationY(int translationY) {
        if (isInflated) {
            getView().setTranslationY(translationY);
        } else {
            mTranslationY = translationY;
        }
    }


    /**
     * Does nothing while the entrance is hidden or not inflated. Null data or show == 0 only
     * dismisses the bubble.
     */
    @Override
    public void setSafeToolkitStatusAndShow(final SafeToolkitBean.SafeToolkitData data) {
        if (!isVisibility()) return;
        if (null == mBubbleView) return;
        if (data == null || data.show == 0) {
            dismissBubble(null);
            return;
        }
        //可能是是欢迎气泡，需走另外一套流程
        //欢迎气泡未消失前，其他气泡显示为先让欢迎气泡消失再显示其他气泡
        if (data.state != 7 && isWelcomeShown()) {
            dismissWelcome(new Runnable() {
                @Override
                public void run() {
                    setSafeToolkitStatusAndShow(data);
                }
            });
            return;
        }

        int state = data.state;
        String msg = data.content;
        int orangeColor = Color.parseColor("#FFFF7F41");
        int greyColor = Color.parseColor("#FF333333");
        int maxWidth = (int) getView().getResources().getDimension(R.dimen.normal_bubble_text_max_width);
        // The entrance icon is refreshed for every state, including states that match no case
        // below.
        refreshEntranceIcon(state);
        switch (state) {
            case 2:
                int redColor = Color.parseColor("#FFD0021B");
                String actionText = getView().getContext().getString(R.string.vas_safetoolkit_bubble_share_failed_action);
                mBubbleView.setIconResources(R.drawable.vas_safetoolkit_bubble_field);
                mBubbleView.setMsg(maxWidth, msg, greyColor);
                mBubbleView.setActionVisible(true);
                mBubbleView.setAction(actionText, redColor, mOnClickListener);
                mBubbleView.showBubble(null);
                break;
            case 3:
                mBubbleView.setIconResources(R.drawable.vas_safetoolkit_bubble_loading_gif);
                mBubbleView.setMsg(maxWidth, msg, greyColor);
                mBubbleView.setActionVisible(false);
                mBubbleView.showBubble(null);
                break;
            case 4:
                mBubbleView.setIconResources(R.drawable.vas_safetoolkit_bubble_succ);
                mBubbleView.setMsg(maxWidth, msg, greyColor);
                mBubbleView.setActionVisible(false);
                mBubbleView.showBubble(null);
                break;
            case 5:
                mBubbleView.setIconResources(R.drawable.vas_safetoolkit_bubble_location_icon);
                actionText = getView().getContext().getString(R.string.vas_safetoolkit_bubble_share_action);
                mBubbleView.setMsg(maxWidth, msg, greyColor);
                mBubbleView.setActionVisible(true);
                mBubbleView.setAction(actionText, orangeColor, mOnClickListener);
                mBubbleView.showBubble(null);
                break;
            case 6:
                mBubbleView.setIconResources(R.drawable.vas_safetoolkit_bubble_people);
                actionText = getView().getContext().getString(R.string.vas_safetoolkit_bubble_add_contact_action);
                mBubbleView.setMsg(maxWidth, msg, greyColor);
                mBubbleView.setActionVisible(true);
                mBubbleView.setAction(actionText, orangeColor, mOnClickListener);
                mBubbleView.showBubble(null);
                break;
            case 7:
                // 欢迎气泡
                if (isBubbleShown()) {
                    dismissBubble(new Runnable() {
                        @Override
                        public void run() {
                            // Starts at 12 sp. flushWelcomeGuideMsg shrinks the text down to 8 sp
                            // until it fits on one line.
                            flushWelcomeGuideMsg(msg, 12);
                            showWelcomeGuide(msg, null);
                        }
                    });
                } else {
                    flushWelcomeGuideMsg(msg, 12);
                    showWelcomeGuide(msg, null);
                }

                break;
            case 8:
                int dangerousZoneMaxWidth = (int) getView().getResources().getDimension(R.dimen.vas_reporting_bubble_text_max_width);
                String emergencyAction = getView().getContext().getString(R.string.vas_safetoolkit_bubble_add_contact_action);
                mBubbleView.setIconResources(R.drawable.vas_safetoolkit_bubble_edit);
                mBubbleView.setActionVisible(true);
                mBubbleView.setMsg(dangerousZoneMaxWidth, msg, greyColor);
                mBubbleView.setAction(emergencyAction, orangeColor, mOnClickListener);
                // State 8 is filled in but only shown when the presenter has a non-empty current
                // oid and the message is non-empty. Otherwise the bubble content is replaced but
                // the bubble is not shown.
                if (null != mPresenter && !TextUtils.isEmpty(mPresenter.getCurrentOid()) && !TextUtils.isEmpty(msg)) {
                    mBubbleView.showBubble(null);
                }
                break;
            case 9:
                int recordingMaxWidth = (int) getView().getResources().getDimension(R.dimen.vas_reporting_bubble_text_max_width);
                if (TripRecordingManager.Companion.getInstance().isRecording()) {
                    mBubbleView.setIconResources(R.drawable.vas_safe_toolkit_bubble_trip_audio_recording_ic);
                    // While recording, the server text is replaced by a local string. The
                    // replacement is written back into data.content, so the caller's data object
                    // changes.
                    data.content = mContext.getResources().getString(R.string.vas_safe_toolkit_bubble_trip_audio_recording);
                    mBubbleView.setMsg(recordingMaxWidth, data.content, greyColor);
                } else {
                    mBubbleView.setIconResources(R.drawable.vas_safe_toolkit_bubble_trip_audio_no_record_ic);
                    mBubbleView.setMsg(recordingMaxWidth, msg, greyColor);
                }
                mBubbleView.setActionVisible(false);
                // States 9 and 10 hide the action and make the whole bubble clickable instead.
                mBubbleView.setOnClickListener(mOnClickListener);
                mBubbleView.showBubble(null);
                break;
            case 10:
                int recordSuccessMaxWidth = (int) getView().getResources().getDimension(R.dimen.vas_reporting_bubble_text_max_width);
                mBubbleView.setIconResources(R.drawable.vas_safe_toolkit_bubble_trip_audio_recording_ic);
                mBubbleView.setMsg(recordSuccessMaxWidth, msg, greyColor);
                mBubbleView.setActionVisible(false);
                mBubbleView.setOnClickListener(mOnClickListener);
                mBubbleView.showBubble(null);
                break;
            case 1:
                int reportingMaxWidth = (int) getView().getResources().getDimension(R.dimen.vas_reporting_bubble_text_max_width);
                mBubbleView.setIconResources(R.drawable.vas_safetoolkit_bubble_allert_gif);
                mBubbleView.setMsg(reportingMaxWidth, msg, Color.parseColor("#FFFF525D"));
                mBubbleView.setActionVisible(false);
                mBubbleView.showBubble(null);
                break;
        }
        // Reached for every state, including state 7, a state 8 that was not shown, and states
        // with no case. The early dismiss-welcome path returns before this line, so that path logs
        // only on its re-entry.
        SafetoolkitOmegaUtils.sendBubbleShow(state);
    }

    /**
     * The recording selector is used only while TripRecordingManager reports recording and the
     * state is 9 or 10. Every other combination gets the default selector.
     */
    @Override
    public void refreshEntranceIcon(Integer state) {
        if (!isVisibility()) return;
        if (TripRecordingManager.Companion.getInstance().isRecording() && (state == 9 || state == 10)) {
            mEntranceView.setImageResource(R.drawable.safe_toolkit_icon_in_record_selector);
        } else {
            mEntranceView.setImageResource(R.drawable.safe_toolkit_icon_new_selector);
        }
    }

    /**
     * 欢迎气泡，只显示一行Text，所以这里逐步缩小字体大小(12sp~8sp)，以适应不同的场景
     */

    private void flushWelcomeGuideMsg(final String msg, final int fontSize) {
        // Measuring needs a Layout, so until the TextView has one the same call is reposted to its
        // message queue.
        if (mWelcomeMessageTv.getLayout() == null) {
            mWelcomeMessageTv.post(new Runnable() {
                @Override
                public void run() {
                    flushWelcomeGuideMsg(msg, fontSize);
                }
            });
            return;
        }
        mWelcomeMessageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        mWelcomeMessageTv.setText(msg);
        // Shrinks one step at a time while the last line is ellipsized. Example from 12: 12, 11,
        // 10, 9, then 8, where the size check stops it. A text that fits at 10 stops at 10.
        if (textCheckHasMore(mWelcomeMessageTv) && fontSize >= 9) {
            flushWelcomeGuideMsg(msg, fontSize - 1);
        }
    }

    /**
     * Reads ellipsis from the last line of the current Layout. A null Layout counts as no
     * overflow.
     */
    private boolean textCheckHasMore(TextView tv) {
        Layout layout = tv.getLayout();
        return layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    /**
     * Skipped while hidden or while a bubble is up, so callers must dismiss the bubble first.
     */
    private void showWelcomeGuide(final String msg, final Runnable onFinish) {
        if (!isVisibility() || isBubbleShown()) return;
        mWelcomeMessageTv.post(new Runnable() {
            @Override
            public void run() {
                // An UNSPECIFIED measure gives the text's natural single-line width. That width is
                // then fixed into the layout params, so the container's animated width does not
                // rewrap the text.
                mWelcomeMessageTv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int textWidth = mWelcomeMessageTv.getMeasuredWidth();
                LinearLayout.LayoutParams paramsTxt = (LinearLayout.LayoutParams) mWelcomeMessageTv.getLayoutParams();
                paramsTxt.width = textWidth;
                mWelcomeMessageTv.setLayoutParams(paramsTxt);
                LinearLayout.LayoutParams paramsIcon = (LinearLayout.LayoutParams) mMoreIcon.getLayoutParams();
                // Target content width is the text width plus the text's left margin, the more
                // icon's left margin and the more icon's width. Example: 200 + 8 + 4 + 24 = 236
                // px.
                int width = textWidth + paramsTxt.leftMargin + paramsIcon.leftMargin + paramsIcon.width;
                expandWelcomeGuideAnimation(width, onFinish);
            }
        });
    }

    /**
     * A no-op when hidden or when no welcome is open. In that case onFinish is not run, so callers
     * that chain on it must check isWelcomeShown first.
     */
    @Override
    public void dismissWelcome(Runnable onFinish) {
        if (!isVisibility()) return;
        if (!isWelcomeShown()) return;
        dismissWelcomeGuideAnimation(onFinish);
    }

    /**
     * False until inflation has created mBubbleView.
     */
    @Override
    public boolean isBubbleShown() {
        return mBubbleView != null ? mBubbleView.isBubbleShown() : false;
    }

    @Override
    public void dismissBubble(Runnable onEnd) {
        if (mBubbleView != null) {
            mBubbleView.dismissBubble(onEnd);
        }
    }

    @Override
    public boolean isWelcomeShown() {
        return isWelcomeShown;
    }

    /**
     * Grows the container's width from the entrance icon's width to the icon width plus
     * contentWidth. Example: icon 48 and content 236 animate from 48 to 284 px.
     */
    private void expandWelcomeGuideAnimation(final int contentWidth, final Runnable onFinish) {
        mWelcomeContainer.setVisibility(View.VISIBLE);
        mWelcomeContainer.post(new Runnable() {
            @Override
            public void run() {
                // A newly created animator gets the 1000 ms duration. A reused one keeps whatever
                // duration it was last given.
                if (mWelcomeAnimator == null) {
                    mWelcomeAnimator = new ValueAnimator();
                    mWelcomeAnimator.setDuration(EXPAND_ANIMATION_DURATION_MILLS);
                } else {
                    // cancel runs before the listeners are removed, so if a run was in progress,
                    // its end listener, including any onFinish it carries, still fires.
                    mWelcomeAnimator.cancel();
                    mWelcomeAnimator.removeAllUpdateListeners();
                    mWelcomeAnimator.removeAllListeners();
                }
                // The flag is raised at start rather than at end, so a state change arriving
                // mid-expand triggers a collapse instead of being shown over the strip.
                mWelcomeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mWelcomeContainer.setVisibility(View.VISIBLE);
                        isWelcomeShown = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (onFinish != null) {
                            onFinish.run();
                        }
                    }
                });

                // The start width is read when the posted runnable runs, after the container has
                // been made visible.
                int iconWidth = mEntranceView.getMeasuredWidth();
                mWelcomeAnimator.setIntValues(iconWidth, iconWidth + contentWidth);
                mWelcomeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame writes the width into FrameLayout params, so the container's
                        // parent must be a FrameLayout.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWelcomeContainer.getLayoutParams();
                        params.width = (int) animation.getAnimatedValue();
                        mWelcomeContainer.setLayoutParams(params);
                        mWelcomeContainer.invalidate();
                    }
                });
                mWelcomeAnimator.start();
            }
        });
    }


    /**
     * Shrinks the container from its current measured width back to the entrance icon's width,
     * then hides it and runs onFinish.
     */
    private void dismissWelcomeGuideAnimation(final Runnable onFinish) {
        mWelcomeContainer.post(new Runnable() {
            @Override
            public void run() {
                if (mWelcomeAnimator == null) {
                    mWelcomeAnimator = new ValueAnimator();
                    // The half duration is set only when the animator is created here. A reused
                    // animator keeps its earlier duration.
                    mWelcomeAnimator.setDuration(EXPAND_ANIMATION_DURATION_MILLS / 2);
                } else {
                    mWelcomeAnimator.cancel();
                    mWelcomeAnimator.removeAllUpdateListeners();
                    mWelcomeAnimator.removeAllListeners();
                }
                mWelcomeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mWelcomeContainer.setVisibility(View.VISIBLE);
                        // The flag is cleared at start, so a re-entrant
                        // setSafeToolkitStatusAndShow from onFinish does not collapse the strip
                        // again.
                        isWelcomeShown = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The width is reset to the icon width before the container is hidden, so
                        // the next expand starts from the same base.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWelcomeContainer.getLayoutParams();
                        params.width = mEntranceView.getMeasuredWidth();
                        mWelcomeContainer.setLayoutParams(params);
                        mWelcomeContainer.setVisibility(View.INVISIBLE);
                        if (onFinish != null) {
                            onFinish.run();
                        }
                    }
                });
                int iconWidth = mEntranceView.getMeasuredWidth();
                // Starts from the container's measured width, so interrupting an expansion
                // collapses from its current width rather than jumping.
                mWelcomeAnimator.setIntValues(mWelcomeContainer.getMeasuredWidth(), iconWidth);
                mWelcomeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWelcomeContainer.getLayoutParams();
                        params.width = (int) animation.getAnimatedValue();
                        mWelcomeContainer.setLayoutParams(params);
                        mWelcomeContainer.invalidate();
                    }
                });
                mWelcomeAnimator.start();
            }
        });
    }
}
