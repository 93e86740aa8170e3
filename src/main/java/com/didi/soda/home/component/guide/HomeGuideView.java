/*
 * Draws the home guide screen: a full-screen background image, a guide text, a login button, a
 * skip control and a back control. On creation it loads the background, slides the text, login
 * button and skip control up into view one after another, and sends clicks to the presenter behind
 * a fast-click guard. Skip first plays an expanding wave from the skip control and calls the
 * presenter only when the wave ends. The background zooms slowly while the screen is resumed,
 * stops on stop, and its image load is cleared on destroy.
 */
package com.didi.soda.home.component.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.didi.app.nova.skeleton.image.Fly;
import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.R;
import com.didi.soda.customer.animation.CustomerInterpolator;
import com.didi.soda.customer.base.ICustomerView;
import com.didi.soda.customer.foundation.util.ClickUtils;
import com.didi.soda.customer.foundation.util.CustomerSystemUtil;
import com.didi.soda.customer.foundation.util.ResourceHelper;

public class HomeGuideView extends ICustomerView<HomeGuidePresenter> {

    /**
     * These fields are filled by HomeGuideView_ViewBinding from the inflated layout.
     */
    @BindView(R.id.customer_iv_home_guide_bg)
    ImageView mGuideBg;
    @BindView(R.id.customer_itv_home_guide_back)
    View mBackView;
    @BindView(R.id.customer_v_home_guide_skip_wave)
    View mSkipWave;
    @BindView(R.id.customer_v_home_guide_skip)
    View mSkipView;
    @BindView(R.id.customer_v_home_guide_login_mask)
    View mLoginMaskView;
    @BindView(R.id.customer_v_home_guide_login)
    TextView mLoginView;
    @BindView(R.id.customer_v_home_guide_text)
    TextView mGuideText;
    /**
     * Built on the first resume and reused on later ones.
     */
    private Animation mZoomInAnim;

    @NonNull
    @Override
    protected View inflateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflating with viewGroup as root attaches the layout to it, and the returned view is
        // that root.
        return layoutInflater.inflate(R.layout.customer_component_guide_login, viewGroup);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        loadBigBgImg();

        mBackView.setOnClickListener(v -> {
            // ClickUtils.isFastClick screens out rapid repeat taps, so a presenter action that
            // finishes the screen does not run twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            getPresenter().onBack();
        });

        mSkipView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The presenter's onSkip runs only after the 500 ms wave ends, and the wave view is
            // hidden first.
            showSkipWave(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mSkipWave.setVisibility(View.GONE);
                    getPresenter().onSkip();
                }
            });
        });

        mLoginView.setText(ResourceHelper.getString(R.string.customer_splash_login, "99"));
        // Login taps go to the mask view, which enterAnim makes visible only after the login
        // button has finished sliding in.
        mLoginMaskView.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            getPresenter().onLogin();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startSlowZoomInBg();
    }

    @Override
    protected void onStop() {
        super.onStop();
        endSlowZoomInBg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Fly request bound to the background view.
        Fly.clear(mGuideBg);
    }

    private void loadBigBgImg() {
        // The image is decoded at screen size and bypasses Glide's memory and disk caches.
        Fly.with(getScopeContext())
                .load(R.drawable.customer_home_guide_bg)
                .override(DisplayUtils.getScreenWidth(getContext()), DisplayUtils.getScreenHeight(getContext()))
                .skipMemory(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(mGuideBg);
        // The enter animation starts right after the load is requested, not after the image
        // arrives.
        enterAnim();
    }

    private void startSlowZoomInBg() {
        if (mZoomInAnim == null) {
            mZoomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.customer_enlarge);
            // A repeat count of 1 means the zoom plays twice per resume and then stops.
            mZoomInAnim.setRepeatCount(1);
        }
        mGuideBg.startAnimation(mZoomInAnim);
    }

    private void endSlowZoomInBg() {
        // Cleared on stop so the zoom restarts from the beginning on the next resume.
        mGuideBg.clearAnimation();
    }

    private void enterAnim() {
        // Start delays of 100, 200 and 250 ms make the text, login button and skip control rise in
        // that order, each over 400 ms.
        ObjectAnimator objectAnimator = getMoveAnim(mGuideText);
        objectAnimator.setStartDelay(100);
        objectAnimator.start();
        ObjectAnimator objectAnimatorBtn = getMoveAnim(mLoginView);
        objectAnimatorBtn.setStartDelay(200);
        objectAnimatorBtn.start();
        objectAnimatorBtn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The status bar changes when the login button starts moving, 200 ms after
                // enterAnim.
                CustomerSystemUtil.setStatusBarBgLightning(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLoginMaskView.setVisibility(View.VISIBLE);
            }
        });
        ObjectAnimator objectAnimatorSkip = getMoveAnim(mSkipView);
        objectAnimatorSkip.setStartDelay(250);
        objectAnimatorSkip.start();
    }

    private ObjectAnimator getMoveAnim(View view) {
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
        // Each view starts 115 dp below its layout position and fully transparent, for example 345
        // px down at density 3, and ends in place and opaque.
        PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y,
                DisplayUtils.dip2px(getContext(), 115), 0);
        ObjectAnimator enterAnim = ObjectAnimator.ofPropertyValuesHolder(view, transYHolder, alphaHolder);
        enterAnim.setDuration(400);
        enterAnim.setInterpolator(CustomerInterpolator.newInstance());
        // Returned unstarted so each caller can set its own start delay.
        return enterAnim;
    }

    private void showSkipWave(AnimatorListenerAdapter adapter) {
        mSkipWave.setVisibility(View.VISIBLE);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.3f, 0);
        // Scale values are multipliers, not pixels: on a 1920 px tall screen the wave grows from 0
        // to 960 times its own size while fading from 30% opacity to 0.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0,
                DisplayUtils.getScreenHeight(getContext()) * 0.5f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0,
                DisplayUtils.getScreenHeight(getContext()) * 0.5f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mSkipWave, alphaHolder, scaleXHolder, scaleYHolder);
        objectAnimator.setInterpolator(CustomerInterpolator.newInstance());
        objectAnimator.setDuration(500);
        // The listener is attached before start, so its end callback, which hides the wave and
        // calls onSkip, runs when the wave finishes.
        objectAnimator.addListener(adapter);
        objectAnimator.start();
    }
}
