/*
 * A map info-window view showing an ETA value and unit beside a message, with a Lottie loading
 * animation that takes the ETA block's place. Both setData overloads switch between loading and
 * content through showLoading. The loading animation is driven by a ValueAnimator that feeds its
 * progress to the Lottie view and calls the optional IUpdateCallback on every frame, so the holder
 * can react to each redraw.
 */
package com.didi.component.mapflow.infowindow.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.component.common.view.RichTextView;
import com.didi.component.mapflow.infowindow.model.BusComingModel;
import com.didi.component.mapflow.infowindow.model.DepartureModel;
import com.quavaro.R;

public class DepartureInfoWindowV2 extends LinearLayout {


    private TextView etaValueTV;
    private TextView etaUnitTV;
    private RichTextView messageTV;
    private LottieAnimationView mImgLoading;
    private View mTextLayout;
    private View divider;
    private View arrow;
    /**
     * Created lazily on the first loading state and reused after that.
     */
    ValueAnimator animator;

    private IUpdateCallback updateCallback;

    public DepartureInfoWindowV2(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(getContext(), getLayoutId(), this);

        etaValueTV = (TextView) findViewById(R.id.left_data_item1);
        etaUnitTV = (TextView) findViewById(R.id.left_data_item2);
        messageTV = (RichTextView) findViewById(R.id.right_txt);
        mImgLoading = (LottieAnimationView) findViewById(R.id.left_loading);
        mTextLayout = findViewById(R.id.left_data);
        divider = findViewById(R.id.divider);
        arrow = findViewById(R.id.arrow);
    }

    /**
     * The bus model always shows content. The numeric time is turned into text by concatenation.
     * Arrow and message-only visibility are left as a previous DepartureModel set them.
     */
    public void setData(BusComingModel model){
        showLoading(false);

        etaValueTV.setText("" + model.getTime());
        etaUnitTV.setText(model.getTimeUnit());
        messageTV.setText(model.getPlace());
    }

    /**
     * Order matters: showMessageOnly runs after showLoading, so that it can hide the ETA block,
     * divider and loading view that showLoading just showed. With false, it leaves showLoading's
     * choices in place.
     */
    public void setData(DepartureModel model) {
        showLoading(model.isShowLoading());

        etaValueTV.setText(model.getEtaValue());
        etaUnitTV.setText(model.getEtaUnit());
        messageTV.setText(model.getMessage());
        showArrow(model.isArrow());
        showMessageOnly(model.isMessageOnly());

        // The unit is made visible on every call, even when its parent ETA block is hidden.
        etaUnitTV.setVisibility(VISIBLE);
    }

    public void setUpdateCallback(IUpdateCallback callback) {
        this.updateCallback = callback;
    }

    /**
     * 显示loading状态
     */
    public void showLoadingState(){
        // Goes from 0 to 1 over 1000 ms, repeating forever and restarting at 0, so the Lottie
        // progress loops once per second.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float progress = (float) valueAnimator.getAnimatedValue();
                    mImgLoading.setProgress(progress);
                    if (updateCallback != null) updateCallback.update();
                }
            });
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
        }

        // Skips start when the animator is already running, so repeated calls do not restart the
        // cycle midway.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 隐藏loading状态
     */
    public void hideLoadingState(){
        // cancel leaves the progress where it stopped; the next start begins again from 0.
        if (animator != null && animator.isRunning()){
            animator.cancel();
        }
    }

    public void showLoading(boolean showLoading) {
        if (showLoading) {
            mImgLoading.setVisibility(View.VISIBLE);
            // The divider is visible in both the loading state and the content state.
            divider.setVisibility(VISIBLE);
            mTextLayout.setVisibility(View.GONE);
            showLoadingState();
        } else {
            hideLoadingState();
            mImgLoading.setVisibility(View.GONE);
            mTextLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    public void showArrow(boolean isShow) {
        if (isShow) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }


    public void showMessageOnly(boolean showMessageOnly){
        if (showMessageOnly) {
            mTextLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            mImgLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the constructor through init. A subclass layout must provide the same ids with
     * the same view types, or the casts in init fail.
     */
    protected int getLayoutId() {
        return R.layout.global_map_two_line_with_loading_v2;
    }

    public interface IUpdateCallback {
        void update();
    }
}
