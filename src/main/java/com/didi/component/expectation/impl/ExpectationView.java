/*
 * Builds and drives a waiting card: it inflates one layout, wires a title and subtitle switcher, a
 * circular progress bar around a Fresco-loaded animated icon, tips, a caption, an equity banner
 * and a WaitView, and exposes setters that a presenter calls to fill them. Scene 2 swaps the
 * circle area for the WaitView, whose thumb, gift box, node and coupon states are toggled through
 * pass-through calls. updateViewByIndriver collapses or expands the whole card with parallel
 * animators, coordinated through the shared fields show, isAnimation, isShowSubtitle,
 * cardBigHeight and tempY. A layout-change listener added on each toggle holds the circle's Y at
 * tempY while layouts run. setPresenter must be called before a tip icon that has a click action
 * is tapped.
 */
package com.didi.component.expectation.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.business.util.UiUtils;
import com.didi.component.business.xpanelnew.IXpCompRefresh;
import com.didi.component.common.util.GLog;
import com.didi.component.common.widget.CircleProgressBar;
import com.didi.component.expectation.AbsExpectationPresenter;
import com.didi.component.expectation.IExpectationView;
import com.didi.component.expectation.model.ProgressState;
import com.didi.component.expectation.model.UsePrivilege;
import com.didi.global.globaluikit.animation.GlobalUIKitAnimationFactory;
import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.resource.warehouse.image.OnlineImageCacheManager;
import com.didi.sdk.resource.warehouse.tools.LogUtil;
import com.didi.sdk.resource.warehouse.tools.OmegaUtil;
import com.didi.travel.psnger.model.response.GlobalRichInfo;
import com.didichuxing.drtl.tookit.DRtlToolkit;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quavaro.R;

import java.util.List;

/**
 * View half of the expectation component; it holds no data of its own beyond the collapse and
 * animation flags declared further down, and every view reference is resolved once in the
 * constructor.
 */
public class ExpectationView implements IExpectationView {
    private static final String TAG = "ExpectationView";
    /**
     * Scene value that shows the WaitView instead of the circle progress area; any other value
     * shows the circle area.
     */
    private static final int WAIT_COMPENSATION_SCENE = 2;

    private final Context mContext;
    private View mView;
    /**
     * Set through setPresenter and only read when a tip icon is clicked.
     */
    protected AbsExpectationPresenter<?> mPresenter;
    private TextSwitcher mTitleTs;
    private TextSwitcher mContentTs;
    private TextView mTimeTv;
    private TextView mTitleTileTv;
    private CircleProgressBar mCircleProgressBar;
    private SimpleDraweeView mSimpleDraweeView;
    private View tipLayout;
    private TextView mTipTv;
    private ImageView tipIcon;
    private TextView mCaptionTv;
    private final TextView mSubtitleRich;
    /**
     * Handles the whole wait-compensation progress UI; most methods below forward to it unchanged.
     */
    private final WaitView mWaitView;
    /**
     * Container of the circle progress bar and icon; it is hidden in the wait-compensation scene
     * and moved and resized when the card collapses.
     */
    private final ViewGroup mCircleProgressBarLayout;

    private final LinearLayout mEquityLayout;
    private final ImageView mEquityIcon;
    private final TextView mEquityText;


    /**
     * Each TextSwitcher calls its factory for both of the views it alternates between, so both
     * title views are bold, centered, 16dp and capped at two lines, and both subtitle views are
     * 12dp and capped at two lines.
     */
    public ExpectationView(Context context, ViewGroup root) {
        mView = LayoutInflater.from(context).inflate(R.layout.global_expectation_layout, root, false);

        mTitleTs = mView.findViewById(R.id.title_text_ts);
        mTitleTs.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(mView.getContext());
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                textView.getPaint().setFakeBoldText(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                return textView;
            }
        });

        mContentTs = mView.findViewById(R.id.content_text_ts);
        mContentTs.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(mView.getContext());
                textView.setMaxLines(2);
                textView.setGravity(Gravity.CENTER);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                return textView;
            }
        });

        mTimeTv = (TextView) mView.findViewById(R.id.time_text);
        mTitleTileTv = (TextView) mView.findViewById(R.id.title_time_text);

        mCircleProgressBar = (CircleProgressBar) mView.findViewById(R.id.custom_progressBar);
        // Gradient drawing is switched off here, but the gradient colors are still stored on the
        // bar.
        mCircleProgressBar.setGradientStatus(false);
        mCircleProgressBar.setGradientColor(mView.getResources().getColor(
                R.color.global_color_gradient_begin), mView.getResources().getColor(
                R.color.global_color_gradient_end), 30);

        mSimpleDraweeView = (SimpleDraweeView) mView.findViewById(R.id.webp_imageView);

        tipLayout = mView.findViewById(R.id.tip_layout);
        mTipTv = (TextView) mView.findViewById(R.id.tip_text);
        tipIcon = (ImageView) mView.findViewById(R.id.tips_icon_iv);

        mCaptionTv = (TextView) mView.findViewById(R.id.caption_text);

        mSubtitleRich = (TextView) mView.findViewById(R.id.subtitle_rich_text);

        mWaitView = mView.findViewById(R.id.wait_need_compensation);

        mCircleProgressBarLayout = mView.findViewById(R.id.icon_main_rl);
        // Starts in the non-compensation state until setSceneVisibility says otherwise.
        mCircleProgressBarLayout.setVisibility(View.VISIBLE);

        this.mContext = context;


        mEquityLayout = mView.findViewById(R.id.ll_equity);
        mEquityIcon = mView.findViewById(R.id.iv_equity);
        mEquityText = mView.findViewById(R.id.tv_equity);
    }


    @Override
    public void setSceneVisibility(int scene) {
        // The compensation scene also hides both time labels, because the time sits beside the
        // circle area that is being hidden.
        if (scene == WAIT_COMPENSATION_SCENE) {
            mCircleProgressBarLayout.setVisibility(View.GONE);
            mWaitView.setVisibility(View.VISIBLE);
            hideTime();
        } else {
            mCircleProgressBarLayout.setVisibility(View.VISIBLE);
            mWaitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setObtainedCouponViewVisibility(int progress, int total) {
        // Only a finished progress changes anything: for example progress 5 of total 5 hides the
        // thumb, bar, end gift box and nodes and shows the discount animation, while 4 of 5 leaves
        // the views as they are; resetViewStatus undoes this.
        if (progress >= total) {
            mWaitView.setThumbLayoutVisibility(View.GONE);
            mWaitView.setProgressBarVisibility(View.GONE);
            mWaitView.setEndGiftBoxFlVisibility(View.GONE);
            mWaitView.setNodesVisibility(View.GONE);
            mWaitView.setDiscountLottieVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setWaitProgressBar(float progress, ProgressState state, int total) {
        // Negative progress is clamped to 0 before it reaches the WaitView, so -3 becomes 0;
        // values above total are passed on unchanged.
        progress = progress < 0f ? 0 : progress;
        mWaitView.setProgress(progress, state, total);
    }

    @Override
    public void showThumb(String url, int status, float g, float t, int offsetHeightPx, boolean rev, int immediatelyFlag, int progress, int total) {
        // The margin update runs before the completion check, so it is applied even when the thumb
        // is then hidden.
        if (rev) {
            mWaitView.updateThumbMargin(g, t, immediatelyFlag);
        }
        // Finished progress hides the whole thumb layout and skips the translation below.
        if (progress >= total) {
            mWaitView.setThumbLayoutVisibility(View.GONE);
            return;
        } else {
            mWaitView.setThumbLayoutVisibility(View.VISIBLE);
        }


        // Status 0 hides the thumb, 1 shows url as a remote image, 2 plays url as a local Lottie;
        // any other status leaves the layout visible and both thumb children untouched.
        // translateThumb still runs for every status, including 0.
        if (status == 0) {
            mWaitView.setThumbLayoutVisibility(View.GONE);
        } else if (status == 1) {
            mWaitView.setThumbImageVisibility(View.VISIBLE);
            mWaitView.setThumbLottieVisibility(View.GONE);
            mWaitView.showRemoteThumbImage(url);
        } else if (status == 2) {
            mWaitView.setThumbLottieVisibility(View.VISIBLE);
            mWaitView.setThumbImageVisibility(View.GONE);
            mWaitView.playLocalThumbLottie(url);
        }

        mWaitView.translateThumb(g, t, offsetHeightPx, immediatelyFlag);
    }

    @Override
    public void setTranslationX(float value) {
        if (mWaitView != null) {
            mWaitView.setTranslationX(value);
        }
    }

    @Override
    public void cancelAnim() {
        if (mWaitView != null) {
            mWaitView.cancelThumbAnim();
            mWaitView.cancelShakeAnim();
            mWaitView.cancelThumbLottie();
            mWaitView.cancelGiftBoxLottie();
        }
    }

    @Override
    public void resetViewStatus() {
        mWaitView.setDiscountLottieVisibility(View.GONE);
        mWaitView.setProgressBarVisibility(View.VISIBLE);
        mWaitView.setThumbLayoutVisibility(View.VISIBLE);
        mWaitView.setThumbLottieVisibility(View.GONE);
        mWaitView.setThumbImageVisibility(View.GONE);
        mWaitView.setEndGiftBoxFlVisibility(View.VISIBLE);
        mWaitView.setGiftBoxLottieVisibility(View.GONE);
        mWaitView.setDiscountCouponVisibility(View.GONE);
        mWaitView.setDiscountNumberVisibility(View.GONE);
        mWaitView.setStartBgLottieVisibility(View.VISIBLE);

    }

    @Override
    public void shakeGiftBox(float px, long i, int n, int delay, Animator.AnimatorListener animatorListener) {
        mWaitView.shakeGiftBox(px, i, n, delay, animatorListener);
    }

    @Override
    public void setRichSubtitle(GlobalRichInfo richInfo) {
        // The rich subtitle replaces the plain one, and hideSubTitleText clears isShowSubtitle so
        // that expanding the card does not bring the plain subtitle back.
        if (mSubtitleRich.getVisibility() != View.VISIBLE) {
            mSubtitleRich.setVisibility(View.VISIBLE);
        }
        hideSubTitleText();
        try {
            SpannableString spannableString = richInfo.parseRichInfo(mContext);
            mSubtitleRich.setText(spannableString);
        } catch (Exception e) {
            mSubtitleRich.setText(richInfo.getContent());
            e.printStackTrace();
        }
    }

    @Override
    public void hideRichSubtitle() {
        mSubtitleRich.setVisibility(View.GONE);

    }

    @Override
    public void openBoxAndShowCoupon(int progress) {
        mWaitView.openBoxAndShowCoupon(progress);
    }

    @Override
    public void setTipsBackground(Drawable drawable) {
        if (mTipTv != null) {
            // The background and a fixed text color are applied together, so callers cannot set
            // one without the other.
            mTipTv.setBackground(drawable);
            mTipTv.setTextColor(Color.parseColor("#FF00CCAA"));
        }
    }

    @Override
    public void addProgressNode(List<ProgressState> points) {
        mWaitView.addNodeView(points);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsExpectationPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setTitleText(String text) {
        mTitleTs.setText(text);
    }

    @Override
    public void setSubTitleText(String text) {
        // Remembers that a plain subtitle is wanted, so updateTitle can show it again when the
        // card expands.
        isShowSubtitle = true;
        // While the card is collapsed the text is still stored in the switcher but kept hidden.
        if (show) {
            mContentTs.setVisibility(View.GONE);
        } else if (mContentTs.getVisibility() != View.VISIBLE) {
            mContentTs.setVisibility(View.VISIBLE);
        }
        // The plain and rich subtitles are exclusive; showing one hides the other.
        mSubtitleRich.setVisibility(View.GONE);
        mContentTs.setText(text);
    }

    @Override
    public void hideSubTitleText() {
        // Clearing the flag keeps the subtitle hidden after the next expand as well.
        isShowSubtitle = false;
        mContentTs.setVisibility(View.GONE);

    }

    @Override
    public void setTimes(String time, String wantTime) {
        if (mTimeTv.getVisibility() != View.VISIBLE) {
            mTimeTv.setVisibility(View.VISIBLE);
        }
        mTimeTv.setText(time);
        // With a non-empty wantTime the time is wrapped in braces for HighlightUtil; for example
        // wantTime "Arrive in" and time "5 min" gives "Arrive in {5 min}". An empty wantTime
        // leaves the previous title-time text in place, and this method never changes that label's
        // visibility.
        if (!TextUtils.isEmpty(wantTime)) {
            wantTime = wantTime + " {" + time + "}";
            mTitleTileTv.setText(HighlightUtil.highlight(wantTime, Color.BLACK, true));
        }
    }

    @Override
    public void hideTime() {
        mTimeTv.setVisibility(View.GONE);
        mTitleTileTv.setVisibility(View.GONE);
    }

    @Override
    public void setTips(LEGORichInfo richInfo, String iconUrl, final String iconClick) {
        // A null rich info returns early and leaves the tip layout in whatever state it was.
        if (richInfo == null) {
            return;
        }

        richInfo.bindTextView(mTipTv);
        tipLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(iconUrl)) {
            tipIcon.setVisibility(View.VISIBLE);
            Glide.with(mView.getContext()).load(iconUrl).into(tipIcon);
            // Any listener from an earlier call is cleared first, so an icon without a click
            // action does not fire a stale one.
            tipIcon.setOnClickListener(null);
            if (!TextUtils.isEmpty(iconClick)) {
                tipIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The presenter is looked up at click time, so it has to be set by then.
                        AutoTrackHelper.trackViewOnClick(v);
                        mPresenter.iconClick(iconClick);
                    }
                });
            }
        } else {
            tipIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void hideTips() {
        tipLayout.setVisibility(View.GONE);
    }

    @Override
    public void setProgressBar(float progress) {
        // Negative progress is clamped to 0 before it reaches the circle bar.
        progress = progress < 0f ? 0 : progress;
        mCircleProgressBar.setPercent(progress);
    }

    @Override
    public void finishProgressBar(int direction, int time) {
        // Direction 1 runs the bar down to 0 over time milliseconds; every other direction fills
        // it to 100.
        if (direction == 1) {
            mCircleProgressBar.setProgressWithAnimation(0, time);
        } else {
            mCircleProgressBar.setProgressWithAnimation(100, time);
        }
    }

    @Override
    public void setMainIcon(WebpResEnum webpResEnum) {
        // A null resource leaves the current icon in place.
        if (webpResEnum == null) {
            return;
        }

        // The start time and the cache state are captured before loading, so the listener can
        // report how long an uncached download took.
        final long startTime = SystemClock.elapsedRealtime();
        final String url = webpResEnum.getUrl();
        final boolean hasCache = OnlineImageCacheManager.getInstance(mContext).hasCache(url, "Fresco");
        LogUtil.i(TAG, "setMainIcon:url = " + url + ", hasCache = " + hasCache);
        OmegaUtil.loadUrlEvent(url, hasCache);

        // Placeholder comes from the same resource and is shown until Fresco delivers the image.
        if (mSimpleDraweeView != null && mSimpleDraweeView.getHierarchy() != null) {
            mSimpleDraweeView.getHierarchy().setPlaceholderImage(webpResEnum.getPlaceHolderRes());
        }

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setUri(webpResEnum.getUrl())
                .setAutoPlayAnimations(true);
        builder.setControllerListener(new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                LogUtil.i(TAG, "setMainIcon.onFinalImageSet:url = " + url + ", hasCache = " + hasCache);
                // Success is reported only when the image was not cached beforehand; a failure is
                // reported in either case, together with the elapsed time and the error text.
                if (!hasCache) {
                    OmegaUtil.loadUrlIfNeedDownloadSuccessEvent(url, SystemClock.elapsedRealtime() - startTime);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                LogUtil.i(TAG, "setMainIcon.onFailure:url = " + url + ", hasCache = " + hasCache + ", throwable = " + throwable);
                OmegaUtil.loadUrlIfNeedDownloadFailEvent(url, SystemClock.elapsedRealtime() - startTime, throwable.toString());
            }

            @Override
            public void onRelease(String id) {

            }
        });

        mSimpleDraweeView.setController(builder.build());

        // In right-to-left layouts the icon is mirrored horizontally.
        if(DRtlToolkit.rtl()) {
            mSimpleDraweeView.setScaleX(-1f);
        }
    }

    @Override
    public void setCaptionText(String caption) {
        // An empty caption leaves the caption view as it was rather than hiding it.
        if (!TextUtils.isEmpty(caption)) {
            mCaptionTv.setVisibility(View.VISIBLE);
            mCaptionTv.setText(caption);
        }
    }

    @Override
    public void hideCaptionText() {
        mCaptionTv.setVisibility(View.GONE);

    }


    /**
     * True while the card is collapsed; it starts false, so the first toggle can only collapse.
     */
    boolean show = false;
    /**
     * Height in pixels to restore on expand. It is replaced by a measurement on every collapse,
     * and since expanding requires an earlier collapse, the default is never the one animated to.
     */
    int cardBigHeight = 245;
    /**
     * Length in milliseconds of the title-time fade, and how early before the end of the collapse
     * that fade starts.
     */
    long durationSub = 50;
    private static final int CARD_COLLAPSE_HEIGHT = 105;
    /**
     * Title widths in dp: the small one is used when collapsed, the big one when expanded.
     */
    int titleSmallWidth = 245;
    int titleBigWidth = 314;


    /**
     * Set when a toggle starts and cleared only when the card height animator ends; while true,
     * further toggles are ignored.
     */
    boolean isAnimation = false;
    /**
     * Whether a plain subtitle should reappear when the card expands.
     */
    boolean isShowSubtitle = false;

    @Override
    public boolean isAnimation() {
        // Each query is also written to the debug log.
        log("+++++++isAnimation++++++" + isAnimation);
        return isAnimation;
    }

    @Override
    public void updateViewByIndriver(final boolean curShow, boolean resize, final long animDuration,
                                     final IXpCompRefresh.IXpCompRefreshCb callback) {
        log(" show " + show + "/ " + curShow + "/ refresh=" + resize + "/ isAnimation " + isAnimation);
        // Calls during a running toggle, or ones that ask for the current state, do nothing, so at
        // most one height animation runs at a time.
        if (isAnimation) {
            return;
        }

        if (curShow == show) {
            return;
        }
        isAnimation = true;

        show = curShow;
        // Collapsed card height, converted from dp to pixels.
        final int newHeight = UiUtils.dip2px(mContext, CARD_COLLAPSE_HEIGHT);
        // step 1 ,update layout

        if (curShow) {
            //缩起来
            // Measured at the current width before the collapse padding (bottom 10 is raw pixels)
            // is applied. The result is stored as the height to restore on expand.
            mView.measure(View.MeasureSpec.makeMeasureSpec(mView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // cardBigHeight is taken from a measurement at the current width with unlimited
            // height, i.e. the content's natural height.
            cardBigHeight = mView.getMeasuredHeight();
            mView.setPadding(UiUtils.dip2px(mContext, 20), 0, UiUtils.dip2px(mContext, 20), 10);
            if (null != callback) {
                // The host is told of the new state before the animation starts.
                callback.callback(272, newHeight);
            }
            // Animates the card from its current pixel height down to newHeight; for example 480
            // down to 210 if newHeight comes out as 210. Each frame writes the layout height and
            // passes the value to the callback.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mView.getHeight(), newHeight);
            valueAnimator.setDuration(animDuration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    mView.getLayoutParams().height = value;
                    if (callback != null) {
                        callback.heightAnimValue(value);
                    }
                    mView.requestLayout();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end value is written once more so the card ends exactly at the collapsed
                    // height, then the toggle lock is released.
                    mView.getLayoutParams().height = newHeight;
                    mView.requestLayout();
                    isAnimation = false;
                }
            });
            valueAnimator.start();

        } else {
            //还原
            mView.setPadding(UiUtils.dip2px(mContext, 20), 0, UiUtils.dip2px(mContext, 20), UiUtils.dip2px(mContext, 28));
            if (callback != null) {
                callback.callback(0, cardBigHeight);
            }
            // Expanding animates from the collapsed height up to the stored cardBigHeight.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(newHeight, cardBigHeight);
            valueAnimator.setDuration(animDuration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    mView.getLayoutParams().height = value;
                    if (callback != null) {
                        callback.heightAnimValue(value);
                    }
                    mView.requestLayout();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After expanding, the height goes back to WRAP_CONTENT so later content
                    // changes can resize the card.
                    mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mView.requestLayout();
                    isAnimation = false;
                }
            });
            valueAnimator.start();
        }

        // step 2 ,update content ,hide time
        updateTitle(curShow, animDuration, resize);

        //circle image
        updateCircle(curShow, animDuration);


    }


    /**
     * Adjusts the title block for the new state: gravity, margin, width, the visibility of time
     * and subtitle, and the fade of the title-time label. All animators here share animDuration
     * with the card height animation.
     */
    private void updateTitle(boolean curShow, long animDuration, boolean resize) {
        int textGravity = Gravity.CENTER;
        // Collapsing hides the time and subtitle and left-aligns the title; expanding restores the
        // time and brings back the subtitle only if one was set.
        if (curShow) {
            //缩起来
            mTimeTv.setVisibility(View.GONE);
            textGravity = Gravity.START;
            mContentTs.setVisibility(View.GONE);

        } else {
            if (isShowSubtitle) {
                mContentTs.setVisibility(View.VISIBLE);
            }
            mTimeTv.setVisibility(View.VISIBLE);
        }

        // A TextSwitcher alternates between two TextViews, so both get the new gravity; otherwise
        // the next text switch would bring back the old alignment.
        View titleSwitchViewOne = mTitleTs.getCurrentView();
        if (titleSwitchViewOne instanceof TextView) {
            ((TextView) titleSwitchViewOne).setGravity(textGravity);
        }
        View titleSwitchViewTwo = mTitleTs.getNextView();
        if (titleSwitchViewTwo instanceof TextView) {
            ((TextView) titleSwitchViewTwo).setGravity(textGravity);
        }

        // An expand without resize hides the title-time label at once instead of waiting for the
        // fade.
        if (curShow == false && resize == false) {
            mTitleTileTv.setVisibility(View.GONE);
        }


        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mTitleTs.getLayoutParams();
        // The title's current horizontal offset inside the card, taken as its left position minus
        // 20dp, which matches the side padding applied to the card.
        int oldLeftMargin = mTitleTs.getLeft() - UiUtils.dip2px(mContext, 20);
        titleParams.gravity = textGravity;
        if (curShow) {
            // On collapse the title is first pinned at its current offset, so switching to START
            // gravity does not make it jump, and is then slid to a left margin of 0.
            titleParams.leftMargin = oldLeftMargin;
        }
        mTitleTs.setLayoutParams(titleParams);
        if (curShow) {

            ValueAnimator leftAnimator = ValueAnimator.ofInt(oldLeftMargin, 0);
            leftAnimator.setDuration(animDuration);
            leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    titleParams.leftMargin = value;
                    mTitleTs.setLayoutParams(titleParams);
                }
            });
            leftAnimator.start();
        }

        // Width goes from 314dp to 245dp on collapse and back from 245dp to 314dp on expand, both
        // converted to pixels.
        ValueAnimator widthAnimator = ValueAnimator.ofInt(UiUtils.dip2px(mContext, titleBigWidth), UiUtils.dip2px(mContext, titleSmallWidth));
        if (curShow == false) {
            widthAnimator = ValueAnimator.ofInt(UiUtils.dip2px(mContext, titleSmallWidth), UiUtils.dip2px(mContext, titleBigWidth));
        }
        widthAnimator.setDuration(animDuration);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                titleParams.width = value;
                mTitleTs.setLayoutParams(titleParams);
            }
        });
        widthAnimator.start();

        // On collapse the label fades in during the last durationSub milliseconds; with
        // animDuration 300 the fade runs from 250 to 300 ms. On expand it fades out straight away.
        ObjectAnimator hideAlpha = ObjectAnimator.ofFloat(mTitleTileTv, "alpha", 0.0f, 1.0f);
        if (curShow == false) {
            hideAlpha = ObjectAnimator.ofFloat(mTitleTileTv, "alpha", 1.0f, 0.0f);
        } else {
            hideAlpha.setStartDelay(animDuration - durationSub);
        }
        hideAlpha.setDuration(durationSub);
        hideAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when the fade starts, so on expand the label is already GONE
                // during its fade.
                mTitleTileTv.setVisibility(curShow ? View.VISIBLE : View.GONE);
            }
        });
        // Removing before adding keeps the layout listener registered once, however many times the
        // card is toggled.
        mView.removeOnLayoutChangeListener(layoutChangeListener);
        mView.addOnLayoutChangeListener(layoutChangeListener);
        hideAlpha.start();
    }


    /**
     * Moves and resizes the circle area for the new state: it slides it horizontally, moves it
     * vertically and animates the sizes of the circle container and the icon.
     */
    private void updateCircle(boolean curShow, long animDuration) {


        ViewGroup parentLayout = (ViewGroup) mCircleProgressBarLayout.getParent();//parent
        // Target circle size in pixels comes from the collapse or normal dimension resource.
        int circleSize = mContext.getResources().getDimensionPixelSize(curShow ? R.dimen.global_expectation_circle_progress_collapse : R.dimen.global_expectation_circle_progress_normal);

        int translationX = 0;
        if (curShow) {
            //缩起来

            translationX = mView.getWidth() - mView.getPaddingLeft() - (parentLayout.getPaddingLeft() + mCircleProgressBarLayout.getLeft()) - (parentLayout.getPaddingRight() + circleSize + mView.getPaddingRight());
        }

        // With a single value the animator starts from the current translationX.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mCircleProgressBarLayout, "translationX",
                translationX);
        objectAnimator.setDuration(animDuration);

        LinearLayout.LayoutParams circleParams = (LinearLayout.LayoutParams) mCircleProgressBarLayout.getLayoutParams();

        // measure(0, 0) passes UNSPECIFIED specs, so these calls only refresh the measured sizes;
        // the title top is read before remeasuring.
        mCircleProgressBarLayout.measure(0, 0);
        int titletop = mTitleTs.getTop();
        mTitleTs.measure(0, 0);
        int tempMargin = UiUtils.dip2px(mContext, 3);


        log(" **********mCircleProgressBarLayout circleParams " + circleParams.topMargin + "、 mTitleTs.top=" + mTitleTs.getTop() + "/ timetop=" + mTimeTv.getTop() + "、 " + mCircleProgressBarLayout.getY());
        int heightNormal = mView.getHeight();
        int heightGone = mView.getMeasuredHeight();
        // Starting Y of the circle, used as the first tempY.
        final float curry = mCircleProgressBarLayout.getY();
        log(" **********mCircleProgressBarLayout ----- height" + heightNormal + "/ measureheight" + heightGone + "? curry =" + curry);
        if (curShow) {
            // The animator runs from the current Y up to 3dp above the title top. Its listener
            // only ever lowers tempY toward the animated value and pulls the circle back to tempY
            // when it sits lower; the circle is moved by layoutChangeListener, which places it at
            // tempY on each layout pass.
            tempY = curry;
            final ValueAnimator animator = ValueAnimator.ofFloat(curry, titletop - tempMargin);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float mEs = (Float) animation.getAnimatedValue();
                    SystemUtils.log(Log.DEBUG, "dxt", "resize \u3001y " + mCircleProgressBarLayout.getY() + "? tempy=" + tempY, null, "com.didi.component.expectation.impl.ExpectationView$13", 753);
                    if (mEs - tempY > 0.01) {
                        mCircleProgressBarLayout.setY(tempY);
                    } else {
                        tempY = mEs;
                    }
                }
            });

            animator.setInterpolator(GlobalUIKitAnimationFactory.GlobalUIKitInterpolatorFactory.getInterpolator(GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT));
            animator.start();
        } else {

            // On expand translationY is animated back to 0 from its current value; the update
            // listener only logs.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mCircleProgressBarLayout, "translationY",
                    0);
            animator.setDuration(animDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float mEs = (Float) animation.getAnimatedValue();

                    int height = mView.getHeight();
                    int measureheight = mView.getMeasuredHeight();
                    int top = mCircleProgressBarLayout.getTop();
                    float pivoty = mCircleProgressBarLayout.getPivotY();
                    float y = mCircleProgressBarLayout.getY();
                    log(" **********circleY update " + " height=" + height + "/ measureheight=" + measureheight + "/ top=" + top + "/ pivoty=" + pivoty + "/ size=" + mEs + "/ y===" + y + " ty =" + mCircleProgressBarLayout.getTranslationY());
                }
            });

            animator.setInterpolator(GlobalUIKitAnimationFactory.GlobalUIKitInterpolatorFactory.getInterpolator(GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT));

            animator.start();
        }


        // The circle container animates from the progress bar's current width to circleSize, with
        // width and height kept equal.
        ValueAnimator circlesizeAnimator = ValueAnimator.ofInt(mCircleProgressBar.getWidth(), circleSize);
        circlesizeAnimator.setDuration(animDuration);
        circlesizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mCircleProgressBarLayout.getLayoutParams().width = value;
                mCircleProgressBarLayout.getLayoutParams().height = value;
                mCircleProgressBarLayout.requestLayout();
            }
        });


        // The icon follows the same pattern, from its current width to the collapse or normal
        // image dimension.
        ValueAnimator imagesizeAnimator = ValueAnimator.ofInt(mSimpleDraweeView.getWidth(), mContext.getResources().getDimensionPixelSize(curShow ? R.dimen.global_expectation_circle_image_collapse : R.dimen.global_expectation_circle_image_normal));
        imagesizeAnimator.setDuration(animDuration);
        imagesizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mSimpleDraweeView.getLayoutParams().width = value;
                mSimpleDraweeView.getLayoutParams().height = value;
                mSimpleDraweeView.requestLayout();
            }
        });


        AnimatorSet set = new AnimatorSet();
        // The interpolator set on the AnimatorSet applies to all three child animators.
        set.setInterpolator(GlobalUIKitAnimationFactory.GlobalUIKitInterpolatorFactory.getInterpolator(GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT));
        set.playTogether(objectAnimator, circlesizeAnimator, imagesizeAnimator);
        set.start();

    }

    /**
     * Y the circle is held at during layout; it is written by the collapse animation in
     * updateCircle and read by layoutChangeListener.
     */
    float tempY = 0;


    // keeps the circle layout pinned at tempY when a relayout moves it
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {


            final float curry = mCircleProgressBarLayout.getY();
            log(" onLayoutChange " + curry + " tempy" + tempY + "/ " + show);
            // While collapsed the circle is held exactly at tempY, being pulled up when it lies
            // lower. In either state it is pushed down when layout would put it above tempY.
            if (show && curry - tempY > 0.01) {
                log("  ===resize \u3001y " + curry + "? tempy=" + tempY);
                mCircleProgressBarLayout.setY(tempY);
            } else if (curry - tempY < 0) {
                log("  ===resize@\u3001y " + curry + "? tempy=" + tempY);
                mCircleProgressBarLayout.setY(tempY);
            }

        }
    };

    /**
     * Debug messages go through SystemUtils under the tag "dxt".
     */
    private void log(String msg) {
        SystemUtils.log(Log.DEBUG, "dxt", msg, null, "com.didi.component.expectation.impl.ExpectationView", 825);
    }


    @Override
    public void showEquityUI(UsePrivilege usePrivilege) {
        // A null privilege hides the equity banner; otherwise the banner is shown and each style
        // field is applied only when present.
        if(usePrivilege != null){
            mEquityLayout.setVisibility(View.VISIBLE);

            // 设置权益面板背景色
            if(! TextUtils.isEmpty(usePrivilege.mColor)){
                // A color string that fails to parse is logged and skipped, leaving the previous
                // background.
                try {
                    int color = Color.parseColor(usePrivilege.mColor);
                    mEquityLayout.setBackgroundColor(color);
                } catch (Exception e){
                    GLog.e(TAG, e.toString());
                }
            }

            // 设置icon
            if(!TextUtils.isEmpty(usePrivilege.nIconUrl) && mContext != null){
                // The icon is loaded as a bitmap; an empty URL leaves the previous icon.
                Glide.with(mContext).asBitmap().load(usePrivilege.nIconUrl).into(mEquityIcon);
            }

            // 设置权益文本字体大小
            if(! TextUtils.isEmpty(usePrivilege.mFontSize) && mContext != null){
                try {
                    // setTextSize(float) takes scaled pixels, so "14" gives 14sp; a value that
                    // cannot be parsed is logged and ignored.
                    float fontSize = Float.parseFloat(usePrivilege.mFontSize);
                    mEquityText.setTextSize(fontSize);
                } catch (Exception e){
                    GLog.e(TAG, e.toString());
                }
            }

            // 设置权益文本颜色
            if(! TextUtils.isEmpty(usePrivilege.mTextColor)){
                try {
                    // An unparsable text color is logged and the current color is kept.
                    int color = Color.parseColor(usePrivilege.mTextColor);
                    mEquityText.setTextColor(color);
                } catch (Exception e){
                    GLog.e(TAG, e.toString());
                }
            }
        } else {
            mEquityLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setEquityText(String text) {
        // Empty text keeps the previous equity text and logs an error.
        if(! TextUtils.isEmpty(text)){
            mEquityText.setText(text);
        } else {
            GLog.e(TAG, "setEquityText>> EquityText is null");
        }
    }
}
