/*
 * Submit button that swaps between a themed text label and an animated loading image and tracks a
 * small submit state. A click runs the registered listener only while the state is neither
 * submitting nor submitted. Before the listener runs, the view switches to the spinner and marks
 * itself submitting. The caller ends the cycle with submitSuccess, which blocks further clicks, or
 * submitFail, which shows a retry label and allows another click. showLoading and hideLoading only
 * toggle the views and clickability and leave the state as it is.
 */
package com.didiglobal.vamos.comp.evaluate.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.didi.autotracker.AutoTrackHelper;
import com.quavaro.R;

public class SubmitView extends LinearLayout implements ISubmitView {

    private ImageView ivLoading;
    private TextView tvSubmit;
    private View.OnClickListener onSubmitClickListener;
    private View rootView;

    private final int STATE_NEW = 0;
    private final int STATE_SUBMITTING = 1;
    private final int STATE_SUBMIT_FAIL = 2;
    private final int STATE_SUBMIT_SUCCESS = 3;

    private int state = STATE_NEW;

    public SubmitView(Context context) {
        super(context);
        init();
    }

    public SubmitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubmitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflating with attachToRoot returns this view itself, so the click listener and
        // clickability below apply to the whole button.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.vas_evaluate_submit_view, this, true);
        tvSubmit = (TextView) rootView.findViewById(R.id.submit_button_view);
        ivLoading = (ImageView) rootView.findViewById(R.id.submitting_view);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click is reported to the auto-tracker, even when it is then ignored.
                AutoTrackHelper.trackViewOnClick(v);
                // A failed submit leaves the state at STATE_SUBMIT_FAIL, so the button can be
                // pressed again to retry. A success or an in-flight submit blocks the click.
                if(null != onSubmitClickListener && STATE_SUBMITTING != state && state != STATE_SUBMIT_SUCCESS){
                    // The spinner is shown before the listener runs, so a listener that completes
                    // at once can still switch to the success or fail look.
                    showProgress();
                    onSubmitClickListener.onClick(v);
                }
            }
        });
        // Sets the default label and its accessibility description at creation.
        setTipHint(null);

        // Text colour and background come from theme attributes via the theme manager, and the
        // same background is also used behind the loading image.
        tvSubmit.setTextColor(DidiThemeManager.getIns().getResPicker(getContext())
                .getColor(R.attr.submit_btn_text_color_selector));
        tvSubmit.setBackgroundResource(DidiThemeManager.getIns().getResPicker(getContext())
                .getResIdByTheme(R.attr.submit_btn_bg_selector));

        ivLoading.setBackgroundResource(DidiThemeManager.getIns().getResPicker(getContext())
                .getResIdByTheme(R.attr.submit_btn_bg_selector));
    }

    private void showProgress(){
        state = STATE_SUBMITTING;
        tvSubmit.setVisibility(GONE);
        ivLoading.setVisibility(VISIBLE);
        // Expects the loading image's drawable to be an AnimationDrawable, since it is cast and
        // started.
        AnimationDrawable drawable = (AnimationDrawable) ivLoading.getDrawable();
        drawable.start();
    }

    @Override
    public void setEnable(boolean enable) {
        // Makes the button visible whether it is enabled or disabled.
        setVisibility(VISIBLE);
        if(enable) {
            tvSubmit.setTextColor(DidiThemeManager.getIns().getResPicker(getContext())
                    .getColor(R.attr.submit_btn_text_color_selector));
            tvSubmit.setBackgroundResource(DidiThemeManager.getIns().getResPicker(getContext())
                    .getResIdByTheme(R.attr.submit_btn_bg_selector));
        } else {
            // The disabled look uses fixed colour resources instead of the theme selectors.
            tvSubmit.setTextColor(getResources().getColor(R.color.oc_color_CCCCCC));
            tvSubmit.setBackgroundColor(getResources().getColor(R.color.oc_color_EEE));
        }
        // The click listener sits on the root view, so turning off clickability here blocks clicks
        // no matter what the state is.
        rootView.setClickable(enable);
    }

    @Override
    public void showLoading() {
        ivLoading.setVisibility(VISIBLE);
        tvSubmit.setVisibility(GONE);
        rootView.setClickable(false);
    }

    @Override
    public void hideLoading() {
        ivLoading.setVisibility(GONE);
        tvSubmit.setVisibility(VISIBLE);
        rootView.setClickable(true);
    }

    @Override
    public void setOnclickListener(OnClickListener onclickListener) {
        onSubmitClickListener = onclickListener;
    }

    @Override
    public void setTipHint(String tip) {
        // A null or empty tip gives the plain submit label; otherwise the tip is formatted into
        // the commit-tip string.
        if(TextUtils.isEmpty(tip)){
            tvSubmit.setText(R.string.oc_evaluate_submit);
        }else {
            tvSubmit.setText(String.format(getResources().getString(R.string.global_evaluate_commit_tip), tip));
        }
        // The content description is the visible label with a suffix added, so screen readers
        // announce it as a submit button.
        String submitText = tvSubmit.getText().toString().trim() + getResources().getString(R.string.global_evaluate_button_to_submit);
        tvSubmit.setContentDescription(submitText);
    }

    @Override
    public void submitSuccess() {
        // The success state makes the click handler ignore all further presses.
        state = STATE_SUBMIT_SUCCESS;
        tvSubmit.setVisibility(VISIBLE);
        ivLoading.setVisibility(GONE);
        tvSubmit.setText(R.string.oc_evaluate_submitted);
    }

    @Override
    public void submitFail() {
        // The fail state shows the retry label and lets the next click submit again.
        state = STATE_SUBMIT_FAIL;
        tvSubmit.setVisibility(VISIBLE);
        ivLoading.setVisibility(GONE);
        tvSubmit.setText(R.string.oc_evaluate_submit_retry);
    }
}
