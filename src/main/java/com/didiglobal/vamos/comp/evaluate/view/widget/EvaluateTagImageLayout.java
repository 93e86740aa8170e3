/*
 * Shows a selectable evaluation tag made of an icon and a text label, all inflated into this view.
 * Clicks on the icon area toggle selection when the inherited enabled flag allows it. Selecting
 * plays a scale animation on the icon together with a Lottie animation and hides the mask, while
 * deselecting shows the mask over the icon. setTagModel fills the label and icon from a tag, and
 * setLoading swaps the label for a loading view.
 */
package com.didiglobal.vamos.comp.evaluate.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.quavaro.R;

public class EvaluateTagImageLayout extends AbsBaseTagLayout {

    private ViewGroup mRootView;
    private TextView  mTagTextView;
    private View      mTextLoadingView;
    private ImageView mTagImageView;
    private View      mMaskView;
    private FrameLayout mTagImageLayout;
    private LinearLayout mNewEvaluateTagImageLayout;
    private LottieAnimationView mLottieAnimationView;

    public EvaluateTagImageLayout(Context context) {
        super(context);
        init();
    }

    public EvaluateTagImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EvaluateTagImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Because attachToRoot is true, inflate returns the root it was given, so mRootView is
        // this layout itself and getView returns this.
        mRootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.vas_new_evaluate_tag_image_layout, this, true);
        mTagTextView = (TextView) mRootView.findViewById(R.id.tag_text_view);
        mTagImageView = (ImageView) mRootView.findViewById(R.id.tag_image_view);
        mMaskView = mRootView.findViewById(R.id.mask_view);
        mTagImageLayout = (FrameLayout) mRootView.findViewById(R.id.tag_image_layout);
        mNewEvaluateTagImageLayout = (LinearLayout) mRootView
                .findViewById(R.id.new_evaluate_tag_image_layout);
        mTextLoadingView = mRootView.findViewById(R.id.tag_text_loading);
        mLottieAnimationView = (LottieAnimationView) mRootView.findViewById(R.id.lottie_animation);
        // Only the icon frame takes clicks.
        mTagImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked on every tap, even when the tag is disabled and nothing
                // toggles.
                AutoTrackHelper.trackViewOnClick(view);
                if (mEnable) {
                    // Flips the inherited selection flag and then shows it, so a disabled tag
                    // keeps its state.
                    mIsSelected = !mIsSelected;
                    setSelected(mIsSelected);
                }
            }
        });
    }

    private void setText(String text) {
        // Makes the label visible again, even if setLoading had hidden it.
        mTagTextView.setVisibility(VISIBLE);
        mTagTextView.setText(text);
    }

    private void setImageUrl(String url) {
        OasisGlideUtils.setImageView(getContext(), mTagImageView, url);
    }

    /**
     * Overrides View.setSelected without calling super, so only the mask and the animation show
     * the selection. Selecting replays the whole animation every time, even if the tag is already
     * selected.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            animateSelected(mTagImageView, mMaskView);
        } else {
            mMaskView.setVisibility(View.VISIBLE);
        }
    }

    public View getView() {
        return mRootView;
    }

    public void setMarginRight(int marginRight) {
        // The cast needs the inner layout's parent to give FrameLayout params, or a
        // ClassCastException follows.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNewEvaluateTagImageLayout.getLayoutParams();
        layoutParams.rightMargin = marginRight;
    }

    @Override
    public void setTagModel(EvaluateTag tag) {
        // The base class gets the tag first; a null tag leaves the old text and icon in place.
        super.setTagModel(tag);
        if (tag != null) {
            setText(tag.getText());
            setImageUrl(tag.getIcon());
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        super.setLoading(isLoading);
        // Loading hides both label and mask. Leaving loading always shows the mask, whatever the
        // selection state.
        if (isLoading) {
            mTextLoadingView.setVisibility(VISIBLE);
            mTagTextView.setVisibility(GONE);
            mMaskView.setVisibility(GONE);
        } else {
            mTextLoadingView.setVisibility(GONE);
            mTagTextView.setVisibility(VISIBLE);
            mMaskView.setVisibility(VISIBLE);
        }
    }
    
    // Shrinks the image to nothing, hides the mask, then grows it back while the Lottie plays.
    private void animateSelected(final View imageView, final View maskView) {
        // Scales both axes from 1 to 0 around the view's centre, since 0.5 relative to self is its
        // midpoint.
        final ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        // Fill-after holds the icon at zero size until the grow starts, so it doesn't flash back
        // to full size in between.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The mask is hidden only while the icon is shrunk to nothing, so the swap isn't
                // seen.
                maskView.setVisibility(View.GONE);
                Animation bigAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                // The grow takes 200 ms after the 100 ms shrink, about 300 ms in all.
                bigAnimation.setDuration(200);
                bigAnimation.setFillAfter(true);
                bigAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The Lottie is cancelled and hidden when the grow ends, so it runs for
                        // the roughly 300 ms of both scales.
                        mLottieAnimationView.setVisibility(GONE);
                        mLottieAnimationView.cancelAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageView.startAnimation(bigAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animation);
        // The Lottie starts at the same moment as the shrink.
        mLottieAnimationView.setVisibility(VISIBLE);
        mLottieAnimationView.playAnimation();
    }
}
