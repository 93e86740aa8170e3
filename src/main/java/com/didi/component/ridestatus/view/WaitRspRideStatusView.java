/*
 * Shows the waiting-for-response ride status card on top of RideStatusView. It adds an
 * elapsed-time text that also acts as the tap target for the presenter's why-wait handling, a
 * why-wait icon, and a placeholder title that replaces the title and subtitle area. It also adds a
 * step icon that can be set from a drawable or a remote URL, or covered by a Lottie animation.
 * Most overrides call the superclass first and then update this layout's own views, so shared
 * bookkeeping in RideStatusView still runs.
 */
package com.didi.component.ridestatus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.ridestatus.RideStatusView;
import com.quavaro.R;

public class WaitRspRideStatusView extends RideStatusView implements View.OnClickListener {

    private LottieAnimationView mLottieAnimationView;
    private ImageView mIconView;
    private TextView mElapsedTime;
    private ImageView mWhyWaitIv;
    private TextView mPlaceHolderTitleTv;
    private View mTitleSubTitleArea;
    private ObjectAnimator mTitleFadeInAnimator;
    private ObjectAnimator mSubTitleFadeInAnimator;

    public WaitRspRideStatusView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        mElapsedTime = getView().findViewById(R.id.time_text);
        // Taps on the elapsed time go to onClick, which routes them to the presenter's why-wait
        // handler.
        mElapsedTime.setOnClickListener(this);
        mWhyWaitIv = getView().findViewById(R.id.why_wait_iv);

        mLottieAnimationView = getView().findViewById(R.id.image_lav);
        mIconView = getView().findViewById(R.id.image_iv);
        mPlaceHolderTitleTv = getView().findViewById(R.id.placeholder_title_text);
        mTitleSubTitleArea = getView().findViewById(R.id.ll_title_content_area);
    }

    @Override
    protected View onCreateView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.global_waitrsp_ride_status_layout, viewGroup, false);
    }

    /**
     * The content text passes through HighlightUtil with black as the highlight colour before it
     * is shown.
     */
    @Override
    public void setContentText(String contentText) {
        TextView contentView = getContentView();
        contentView.setText(HighlightUtil.highlight(contentText, Color.BLACK, true));
    }

    public void updateElapsedTime(String elapsedMinute) {
        mElapsedTime.setText(HighlightUtil.highlight(elapsedMinute, Color.BLACK, true));
    }

    /**
     * Every tap is auto-tracked first. Only the time text forwards to the presenter, and only once
     * a presenter has been set.
     */
    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.time_text) {
            if (mAbsRideStatusPresenter != null) {
                mAbsRideStatusPresenter.onWhyWaitClicked(v);
            }
        }
    }

    @Override
    public void showWhyWaitIcon(boolean isShow) {
        super.showWhyWaitIcon(isShow);
        mWhyWaitIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The animator is built on the first call with that call's duration, and later durations are
     * ignored. It takes alpha 1 to 0 to 1. A call while the animation is running does not restart
     * it.
     */
    @Override
    public void startTitleFadeInAnimation(long duration) {
        super.startTitleFadeInAnimation(duration);
        TextView titleView = getTitleView();
        if (titleView != null) {
            if (mTitleFadeInAnimator == null) {
                mTitleFadeInAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 1.0f, 0.0f, 1.0f);
                mTitleFadeInAnimator.setDuration(duration);
                mTitleFadeInAnimator.setInterpolator(new LinearInterpolator());
            }

            if (!mTitleFadeInAnimator.isRunning()) {
                mTitleFadeInAnimator.start();
            }
        }
    }

    /**
     * Works like the title fade but on the content view, with its own cached animator; the first
     * duration is kept and running animations are not restarted.
     */
    @Override
    public void startSubTitleFadeInAnimation(long duration) {
        super.startSubTitleFadeInAnimation(duration);
        TextView contentView = getContentView();
        if (contentView != null) {
            if (mSubTitleFadeInAnimator == null) {
                mSubTitleFadeInAnimator = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0.0f, 1.0f);
                mSubTitleFadeInAnimator.setDuration(duration);
                mSubTitleFadeInAnimator.setInterpolator(new LinearInterpolator());
            }

            if (!mSubTitleFadeInAnimator.isRunning()) {
                mSubTitleFadeInAnimator.start();
            }
        }
    }

    /**
     * Plays the Lottie file by stepping its progress from 0 to 1 with a ValueAnimator over the
     * given duration instead of the view's own timing. The static icon is hidden when playback
     * starts. An empty folder or file name leaves the views unchanged. Each call starts a new
     * ValueAnimator.
     */
    @Override
    public void startLottieAnimation(String imageFolder, String animationFile, final long duration) {
        super.startLottieAnimation(imageFolder, animationFile, duration);
        if (mLottieAnimationView != null) {
            if (!TextUtils.isEmpty(imageFolder) && !TextUtils.isEmpty(animationFile)) {
                mLottieAnimationView.setImageAssetsFolder(imageFolder);
                mLottieAnimationView.setAnimation(animationFile);
                mLottieAnimationView.setVisibility(View.VISIBLE);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated fraction from 0 to 1 maps directly onto the Lottie progress
                        // range.
                        float value = (float) animation.getAnimatedValue();
                        mLottieAnimationView.setProgress(value);
                    }
                });
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (mIconView != null) {
                            mIconView.setVisibility(View.GONE);
                        }
                    }
                });
                valueAnimator.start();
            }
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        if (mIconView != null) {
            mIconView.setImageDrawable(drawable);
        }
    }

    /**
     * Glide loads the URL into the icon view and shows the caution drawable if loading fails. An
     * empty URL leaves the current icon in place.
     */
    @Override
    public void setActivityIcon(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        Glide.with(mIconView.getContext()).load(new GlideUrl(imgUrl)).error(R.drawable.trip_caution_ic).into(mIconView);
    }

    /**
     * Sets the minimum line count on the content view after the superclass call.
     */
    @Override
    public void setContextTextMinLines(int minLines) {
        super.setContextTextMinLines(minLines);
        TextView contentView = getContentView();
        if (contentView != null) {
            contentView.setMinLines(minLines);
        }
    }

    @Override
    public void setTimeTextVisible(boolean isVisible) {
        super.setTimeTextVisible(isVisible);
        if (mElapsedTime != null) {
            mElapsedTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The placeholder title and the title/subtitle area are shown alternately: showing one sets
     * the other to GONE.
     */
    @Override
    public void setPlaceHolderTitleVisible(boolean isVisible) {
        super.setPlaceHolderTitleVisible(isVisible);
        if (mPlaceHolderTitleTv != null) {
            mPlaceHolderTitleTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        if (mTitleSubTitleArea != null) {
             mTitleSubTitleArea.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only sets the placeholder text; whether it is seen depends on setPlaceHolderTitleVisible.
     */
    @Override
    public void setPlaceHolderTitle(String itemContent) {
        super.setPlaceHolderTitle(itemContent);
        if (mPlaceHolderTitleTv != null) {
            mPlaceHolderTitleTv.setText(itemContent);
        }
    }
}
