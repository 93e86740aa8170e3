/*
 * Renders the waiting-for-driver card (title, subtitle, elapsed time, right icon and a progress
 * bar) and moves it forward through numbered waiting steps. Step messages enter through
 * onStepChangedMsgReceived, which hands them to setResourcesInSteps only when the step is above
 * the presenter's currentStep. That method picks the icon, title, progress target and tracking
 * value for the step, then stores the step back on the presenter so older steps are dropped.
 * setPresenter must receive a WaitRspExpectationManagementPresenter first, because while the
 * presenter field is null every step update returns early. Many interface methods are empty here
 * and leave the card unchanged.
 */
package com.didi.component.ridestatus.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.common.util.GLog;
import com.didi.component.ridestatus.AbsRideStatusPresenter;
import com.didi.component.ridestatus.IWaitRspExpectationManagementView;
import com.didi.component.ridestatus.RideStatusView;
import com.didi.component.ridestatus.WaitRspExpectationManagementPresenter;
import com.didi.component.ridestatus.model.ExpectationManagementItem;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.NumberUtil;
import com.didi.travel.psnger.utils.TextUtil;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class WaitRspExpectationManagementView extends RideStatusView implements IWaitRspExpectationManagementView {

    /**
     * Progress is counted in tenths of a percent against the max of 1000 set in the constructor,
     * so 250 fills a quarter of the bar and 1000 fills it completely.
     */
    private static final int PROGRESS_25_PERCENT = 250;
    private static final int PROGRESS_50_PERCENT = 500;
    private static final int PROGRESS_75_PERCENT = 750;
    private static final int PROGRESS_100_PERCENT = 1000;

    private TextView title;
    private ImageView rightIcon;
    private TextView subTitle;
    private TextView mElapsedTime;
    private ProgressBar progressBar;
    private ObjectAnimator progressAnimator;

    private WaitRspExpectationManagementPresenter presenter;
    private Context mContext;

    public WaitRspExpectationManagementView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
        mContext = context;

        title = getView().findViewById(R.id.title_text);
        subTitle = getView().findViewById(R.id.content_text);
        mElapsedTime = getView().findViewById(R.id.time_text);
        rightIcon = getView().findViewById(R.id.image_iv);

        progressBar = getView().findViewById(R.id.waiting_4_resp_progress_bar);
        // The PROGRESS constants only map to the percentages in their names because of this max;
        // setProgress animates to those raw values.
        progressBar.setMax(PROGRESS_100_PERCENT);
    }

    @Override
    public void setTitleText(String titleText) {
        title.setText(titleText);
    }

    @Override
    public void setContentText(String contentText) {
        if (subTitle != null) {
            subTitle.setText(contentText);
        }
    }

    @Override
    public void setContentVisible(boolean isVisible) {
        if (subTitle != null) {
            subTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true only when the subtitle exists and is VISIBLE, so both GONE and INVISIBLE count
     * as hidden.
     */
    @Override
    public boolean isContnetVisible() {
        return subTitle != null && subTitle.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setTimeTextVisible(boolean isVisible) {
        if (mElapsedTime != null) {
            mElapsedTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Key for the tracking map in setResourcesInSteps. A step only sends the pg_acceptance_wait_sw
     * event when it puts this key, so steps 5, 6 and 10 send nothing.
     */
    private static final String TIME_ELAPSED_VALUE = "time_elapsed_value";

    @Override
    public void setPresenter(AbsRideStatusPresenter presenter) {
        super.setPresenter(presenter);
        // A presenter of another type throws ClassCastException here. The field then keeps its
        // previous value (null on the first call), the presenter's class name is reported to
        // Omega, and later step updates are ignored.
        try {
            this.presenter = (WaitRspExpectationManagementPresenter) presenter;
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> params = new HashMap<>();
            params.put("class", presenter.getClass().getName());
            OmegaSDK.trackEvent("ExpectationManagementPresenterError", params);
        }
    }

    @Override
    protected View onCreateView(Context context, ViewGroup contentViewwGroup) {
        return LayoutInflater.from(context).inflate(R.layout.global_wait_4_rsp_status_layout, contentViewwGroup, false);
    }

    /**
     * Applies one waiting step to the card. The switch picks the icon, title, progress target and
     * tracking value. The shared tail then records the step, sets the icon and the title (a
     * non-empty msg overrides the chosen title), plays the fades and sends tracking. Callers may
     * also call this directly, since it repeats the step check.
     */
    public void setResourcesInSteps(ExpectationManagementItem information) {
        if ( presenter == null) {
            return;
        }

        int step = information.step;
        int matchDriverCount = information.driverCount;
        String msg = information.msg;
        String orderId = information.oid;
        Drawable icon;
        String title;
        boolean isPlayAnimation = true;
        boolean isStartRotate = false;
        Map<String, Object> map = new HashMap<>();
        // Stale or repeated steps are dropped before any view changes. For example, with
        // currentStep 3, a step of 3 or 2 returns here and leaves the card as it is.
        if (step <= presenter.currentStep) {
            return;
        }
        // Restores the title to 2 lines at 20sp, so the smaller font that step 5 may apply does
        // not carry into later steps.
        this.adjustTitleFontSize(0, 0, true);
        switch (step) {
            // Covers step 1 and any step number not listed. Only this branch turns the subtitle on
            // with its fixed text and hides the elapsed time, and it moves the bar to 25% over 2
            // seconds.
            default:
                icon = getWait4RespDrawable();
                title = getString4FindingDriver();
                setProgress(PROGRESS_25_PERCENT, 2000);
                setContentVisible(true);
                setContentText(ResourcesHelper.getString(mContext, R.string.GRider_V2_Please_be_AAby));
                setTimeTextVisible(false);
                map.put(TIME_ELAPSED_VALUE, 1);
                isPlayAnimation = false;
                break;
            case 2:
                icon = getWait4RespDrawable();
                title = getString4FindingDriver();
                setProgress(PROGRESS_50_PERCENT, 2000);
                map.put(TIME_ELAPSED_VALUE, 2);
                isPlayAnimation = false;
                break;
            case 3:
                icon = getWait4RespDrawable();
                title = ResourcesHelper.getString(mContext, R.string.global_wait_4_resp_no_driver_found_over_30s);
                setProgress(PROGRESS_50_PERCENT, 2000);
                map.put(TIME_ELAPSED_VALUE, 4);
                break;
            case 4:
                icon = getWait4RespDrawable();
                title = getString4FindingDriver();
                setProgress(PROGRESS_50_PERCENT, 2000);
                map.put(TIME_ELAPSED_VALUE, 2);
                isPlayAnimation = false;
                break;
            case 5:
                icon = getWait4RespDrawable();
                title = ResourcesHelper.getString(mContext, R.string.global_wait_4_resp_no_driver_found_over_30s);
                setProgress(PROGRESS_50_PERCENT, 2000);
                // Step 5 lets the title use three lines. If the message is wider than two title
                // widths, it also drops to 18sp. For example, a title 300px wide with a message
                // measuring 650px exceeds 600, so the font shrinks.
                if (!TextUtil.isEmpty(msg) && this.title != null && this.title.getPaint() != null) {
                    float matchTextWith = this.title.getPaint().measureText(msg);
                    float titleWidth = this.title.getMeasuredWidth();
                    this.title.setMaxLines(3);
                    // shrink the font when the message needs more than two lines
                    if (matchTextWith > titleWidth * 2) {
                       adjustTitleFontSize(18, 3, false);
                    }
                }
                break;
            case 6:
                icon = ResourcesHelper.getDrawable(mContext, R.drawable.wait_4_resp_setp_2);
                title = ResourcesHelper.getString(mContext, R.string.GRider_V2_Less_vehicles_mFFh);
                setContentVisible(true);
                setContentText(ResourcesHelper.getString(mContext, R.string.GRider_V2_If_travel_xUyM));
                setProgress(PROGRESS_50_PERCENT, 2000);
                isStartRotate = true;
                break;
            case 7:
                icon = ResourcesHelper.getDrawable(mContext, R.drawable.wait_4_resp_setp_2);
                // The format string receives the number of matched drivers from the item.
                title = mContext.getResources().getString(R.string.global_wait_4_resp_drivers_founds, matchDriverCount);
                setProgress(PROGRESS_50_PERCENT, 2000);
                map.put(TIME_ELAPSED_VALUE, 3);
                isStartRotate = true;
                break;
            case 8:
                icon = ResourcesHelper.getDrawable(mContext, R.drawable.wait_4_resp_setp_3);
                title = ResourcesHelper.getString(mContext, R.string.global_wait_4_resp_driver_matching);
                setProgress(PROGRESS_75_PERCENT, 1500);
                map.put(TIME_ELAPSED_VALUE, 5);
                isStartRotate = true;

                break;
            case 9:
                icon = ResourcesHelper.getDrawable(mContext, R.drawable.wait_4_resp_setp_3);
                title = ResourcesHelper.getString(mContext, R.string.global_wait_4_resp_no_matched_driver_over_2min);
                setProgress(PROGRESS_75_PERCENT, 1500);
                map.put(TIME_ELAPSED_VALUE, 6);
                break;
            // Step 10 only fills the bar within 500ms and returns before currentStep is set. Icon
            // and title stay unchanged, no event is sent, and a later step-10 message passes the
            // step check again.
            case 10:
                setProgress(PROGRESS_100_PERCENT, 500);
                return;
        }
        // Recording the step here is what makes the checks in this method and in
        // onStepChangedMsgReceived reject any later message with an equal or lower step.
        presenter.currentStep = step;
        rightIcon.setImageDrawable(icon);
        this.title.setText(TextUtils.isEmpty(msg) ? title : msg);

        // Steps 1, 2 and 4 clear isPlayAnimation, so they update without fading the title and the
        // elapsed time.
        if (isPlayAnimation) {
            setAnimation(this.title);
            setAnimation(this.mElapsedTime);
        }
        // Steps 6, 7 and 8 also fade in the right icon. setAnimation only changes alpha, so
        // despite the flag's name the icon does not rotate.
        if (isStartRotate) {
            setAnimation(rightIcon);
        }

        if (!map.isEmpty()) {
            CarOrder order = CarOrderHelper.getOrder();
            // Falls back to the current order's id when the item carries none. With no id from
            // either source, the event is sent without order_id.
            if (TextUtils.isEmpty(orderId) && order != null && !TextUtils.isEmpty(order.getOid())) {
                orderId = CarOrderHelper.getOrder().getOid();
            }

            if (!TextUtils.isEmpty(orderId)) {
                map.put("order_id", orderId);
                GLog.e(getClass().getName(), orderId);
            }
            Omega.trackEvent("pg_acceptance_wait_sw", map);
        }

        // Logs the tracked stage value, or a fixed placeholder string when this step put none.
        GLog.e(getClass().getName(), map.get(TIME_ELAPSED_VALUE) == null ? "空" : map.get(TIME_ELAPSED_VALUE).toString());
    }

    /**
     * Each call creates a new 700ms animator that takes the view's alpha from 0 to 1, so the view
     * flashes invisible before appearing.
     */
    private void setAnimation(View view) {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        alphaAnimation.setDuration(700);
        alphaAnimation.start();
    }

    /**
     * Better-service cars get their own waiting drawable; all other cars get the step-1 drawable.
     */
    private Drawable getWait4RespDrawable() {
        Drawable img = null;
        boolean isBetterService = BusinessDataUtil.isBetterServiceCar();
        if (isBetterService) {
            img = ResourcesHelper.getDrawable(mContext, R.drawable.waiting_for_driver_effects);
        } else {
            img = ResourcesHelper.getDrawable(mContext, R.drawable.wait_4_resp_setp_1);
        }
        return img;
    }

    /**
     * Finds a car name for the "finding drivers" title. With the new estimate UI it uses the new
     * estimate item's carInfo.carName, otherwise the form's current car. If neither gives a name,
     * it looks the car up from the current order. A name found is put into the searching-driver
     * format string, and with no name the generic finding-drivers string is returned.
     */
    private String getString4FindingDriver() {
        String carName = "";
        if (NewUISwitchUtils.isEstimateNewUI()) {
            if (FormStore.getInstance().getNewEstimateItem() != null && FormStore.getInstance().getNewEstimateItem().carInfo != null
                        && !TextUtils.isEmpty(FormStore.getInstance().getNewEstimateItem().carInfo.carName)) {
                carName = FormStore.getInstance().getNewEstimateItem().carInfo.carName;
            }
        } else {
            CarInfo selectedCar = FormStore.getInstance().getCurrentCarInfo();
            if (selectedCar != null) {
                carName = selectedCar.getName();
            }
        }

        CarOrder order = CarOrderHelper.getOrder();
        if (TextUtils.isEmpty(carName)) {
            // Needs presenter to be non-null; the only callers are step branches in
            // setResourcesInSteps, which returns early when it is null.
            if (order != null && presenter.getBizContext() != null) {
                CarInfo carInfo;
                // Stays -1 when the order has no carpool scene string.
                int carPoolScene = -1;
                if (!TextUtil.isEmpty(order.carPoolOrderScene)) {
                    carPoolScene = NumberUtil.parseInt(order.carPoolOrderScene);
                }
                // Two-price and unmatched-carpool orders look up the car with combo type 0 instead
                // of the order's comboType.
                if (order.isTwoPriceScene() || order.isCarpoolNotMatch()) {
                    carInfo = BusinessUtils.getCarInfo(presenter.getBizContext(),
                            order.productid,
                            NumberUtil.parseInt(order.carLevel),
                            0,
                            carPoolScene);
                } else {
                    carInfo = BusinessUtils.getCarInfo(presenter.getBizContext(),
                            order.productid,
                            NumberUtil.parseInt(order.carLevel),
                            order.comboType,
                            carPoolScene);
                }

                if (carInfo != null) {
                    carName = carInfo.getName();
                }
            }
        }

        if (!TextUtils.isEmpty(carName)) {
            carName = ResourcesHelper.getString(mContext, R.string.ride_status_title_searching_better_service_driver, carName);
        }
        return TextUtils.isEmpty(carName) ? ResourcesHelper.getString(mContext, R.string.global_wait_4_resp_finding_drivers) : carName;
    }

    /**
     * Animates the bar linearly from its current progress to the target over time milliseconds. An
     * existing animator is paused first and progress read again, so the new animation continues
     * from where the bar stopped. For example, a bar at 375 while moving from 250 to 500 goes 375
     * to 750 when step 8 arrives.
     */
    private void setProgress(int currentReadyProgress, int time) {
        int currentProgress = progressBar.getProgress();
        GLog.e("setProgress", "currentProgress:" + currentProgress + "..."
            + "currentMaxProgress:" + currentReadyProgress);
        if (progressAnimator == null) {
            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, currentReadyProgress);
        } else {
            progressAnimator.pause();
            currentProgress = progressBar.getProgress();
            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", currentProgress, currentReadyProgress);
        }
        progressAnimator.setDuration(time);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }

    @Override
    public void setProgressBarVisible(Boolean isVisible) {
        if (progressBar != null) {
            progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any elapsed-time update makes the time text visible again, even after a step hid it with
     * setTimeTextVisible(false).
     */
    @Override
    public void updateElapsedTime(String elapsedMinute) {
        if (mElapsedTime.getVisibility() != View.VISIBLE) {
            mElapsedTime.setVisibility(View.VISIBLE);
        }
        mElapsedTime.setText(HighlightUtil.highlight(elapsedMinute, Color.BLACK, true));
    }

    /**
     * Entry point for step messages. Any exception, such as one from a null item, is printed and
     * swallowed so it does not reach the caller.
     */
    @Override
    public void onStepChangedMsgReceived(ExpectationManagementItem information) {
        try {
            if (presenter == null) {
                return;
            }

            if (information.step > presenter.currentStep) {
                setResourcesInSteps(information);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isReset the title goes back to 2 lines at 20sp; otherwise it uses maxTimes lines at
     * titleItemSp sp. This reads the title TextView field, which the local String in
     * setResourcesInSteps shadows.
     */
    private void adjustTitleFontSize(int titleItemSp, int maxTimes, boolean isReset) {
        if (title == null) {
            return;
        }
        if (isReset) {
            title.setMaxLines(2);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            title.setMaxLines(maxTimes);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleItemSp);
        }

    }

    /**
     * This and the overrides below are empty, so these calls from shared ride-status code do not
     * change this card.
     */
    @Override
    public void setTitleWarning(boolean isWarning) {
    }

    @Override
    public void setContentWarning(boolean isWarning) {
    }

    @Override
    public void setTipText(String tipText) {
    }

    @Override
    public void setContextTextMinLines(int minLines) {
    }

    @Override
    public void setIcon(Drawable drawable) {
    }

    @Override
    public void setTitleVisible(boolean isVisible) {
    }

    @Override
    public void setPlaceHolderTitle(String itemContent) {
    }

    @Override
    public void setPlaceHolderTitleVisible(boolean isVisible) {
    }

    @Override
    public void startTitleFadeInAnimation(long duration) {
    }

    @Override
    public void startSubTitleFadeInAnimation(long duration) {
    }

    @Override
    public void startLottieAnimation(String imageFolder, String animationFile, final long speed) {
    }

    @Override
    public void showWhyWaitIcon(boolean isShow) {
    }
}
