/*
 * Shows a switch that lets the rider turn on a shared-ride price plan, a clickable message line,
 * and an attention animation over the switch. init wires the three views. Tapping the message
 * opens the price detail, or the login flow if the rider is not logged in, and logs a click. A
 * switch change stops the animation, refreshes the message through updateTwoPriceLayout, passes
 * the new state to the presenter and logs it. isMeetShowUI gates every refresh: it needs a group
 * model with an estimate item, and both the checked and unchecked messages must be valid.
 */
package com.didi.component.estimate.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.model.GroupModel;
import com.didi.component.utils.EstimateUtils;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.unifylogin.api.OneLoginFacade;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 两个套餐，有checkbox的风格
 */
public class TwoPricePlanToggleLayout extends AbsTwoPriceLayout {

    private SwitchCompat mToggleView;
    private TextView mTwoPriceMsgView;
    private ToggleAnimationView mToggleAnimationView;

    /**
     * Defaults to true, so any change not made through setTwoPriceChecked is reported to the
     * presenter as user-driven. The change callback sets it back to true after each use.
     */
    private boolean isCheckStateChangedByUser = true;

    public TwoPricePlanToggleLayout(Context context) {
        super(context);
    }

    public TwoPricePlanToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoPricePlanToggleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void init() {
        super.init();
        mToggleView = findViewById(R.id.v_two_price_toggle);
        mTwoPriceMsgView = findViewById(R.id.tv_two_price_msg);
        mToggleAnimationView = findViewById(R.id.v_toggle_animation);

        mTwoPriceMsgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The click does nothing, including logging, unless a non-empty H5 detail string
                // exists.
                if (mGroupModel != null && mGroupModel.twoPriceModel != null && mGroupModel.twoPriceModel.priceModel != null
                        && !TextUtils.isEmpty(mGroupModel.twoPriceModel.priceModel.getDetailDataForH5())) {
                    if (NationComponentDataUtil.isLoginNow()) {
                        mPresenter.onShowPriceDetailClicked(mGroupModel.twoPriceModel.priceModel.getDetailDataForH5()
                                , mGroupModel.twoPriceModel);
                    } else {
                        //登录
                        OneLoginFacade.getAction().go2Login(v.getContext());
                    }
                    // The click event is logged whether or not the rider was logged in.
                    Map<String, Object> objectMap = new HashMap<>();
                    if (mGroupModel != null && mGroupModel.twoPriceModel != null && mGroupModel.twoPriceModel.priceModel != null
                            && mGroupModel.twoPriceModel.priceModel.estimateItem != null) {
                        objectMap.put("bubble_id", mGroupModel.twoPriceModel.priceModel.estimateItem.estimateId);
                    }
                    GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_shareprice_ck", objectMap);

                }
            }
        });
        mToggleView.setThumbResource(R.drawable.estimate_ic_switch_thumb);
        mToggleView.setTrackResource(R.drawable.estimate_selector_switch_track);
        mToggleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AutoTrackHelper.trackViewOnClick(buttonView, isChecked);
                // Any change, user or programmatic, cancels the pending dynamic effect, so
                // updateTwoPriceLayout will not restart the animation afterwards.
                isNeedShowDynamicEffect = false;
                if (isChecked) {
                    // 取消开关动效
                    mToggleAnimationView.stopAnimation();
                }
                // The message text is refreshed before the presenter is told, so it already
                // matches the new state.
                updateTwoPriceLayout(isShown());

                mPresenter.onTwoPriceSelectClick(mToggleView.isChecked(), isCheckStateChangedByUser);
                // Resetting here makes a programmatic change count only for the one callback it
                // caused.
                isCheckStateChangedByUser = true;
                Map<String, Object> objectMap = new HashMap<>();
                //0，是共享车型，未选中开关  type =1
                //1，是共享车型,已选中开关  type =0
                objectMap.put("type", mToggleView.isChecked() ? 0 : 1);
                // The bubble id and seat count are logged only when the plan was switched on.
                if (mToggleView.isChecked()) {
                    if (mGroupModel != null && mGroupModel.twoPriceModel != null && mGroupModel.twoPriceModel.priceModel != null
                            && mGroupModel.twoPriceModel.priceModel.estimateItem != null) {
                        objectMap.put("bubble_id", mGroupModel.twoPriceModel.priceModel.estimateItem.estimateId);
                        objectMap.put("seat_num", mGroupModel.twoPriceModel.priceModel.getSeatCount());
                    }
                }

                GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_selectshare_ck", objectMap);
            }
        });
        // The listener is attached first, so a state change here goes through the same presenter
        // and logging path.
        mToggleView.setChecked(false);

        mToggleAnimationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // 主动移除开关动效
                mToggleView.toggle();
                mToggleAnimationView.stopAnimation();
                isNeedShowDynamicEffect = false;
            }
        });
        mToggleAnimationView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the animation ends it does not replay on later refreshes until
                // setIsNeedShowDynamicEffect(true) is called again.
                isNeedShowDynamicEffect = false;
            }
        });
    }

    @Override
    public boolean isTwoPriceChecked() {
        return mToggleView.isChecked();
    }

    @Override
    public void setGroupModule(GroupModel groupModule) {
        super.setGroupModule(groupModule);

        updateTwoPriceLayout(isShown());
    }

    @Override
    public void setIsNeedShowDynamicEffect(boolean isNeedShow) {
        super.setIsNeedShowDynamicEffect(isNeedShow);

        // This only rewinds the animation. Starting it is left to updateTwoPriceLayout, which also
        // requires the switch to be off and the view shown.
        if (isNeedShow) {
            // 刷新动动效
            mToggleAnimationView.reset();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.global_estimate_layout_two_price_plan_toggle;
    }

    @Override
    public boolean isMeetShowUI() {
        // Each link is checked for null, so a partly filled model simply hides the UI.
        if (mGroupModel != null && mGroupModel.twoPriceModel != null && mGroupModel.twoPriceModel.priceModel != null
                && mGroupModel.twoPriceModel.priceModel.estimateItem != null) {
            SpannableString spannableCheckString =
                    EstimateUtils.getTwoPriceCheckMsg(mGroupModel.twoPriceModel.priceModel.estimateItem.twoPriceCheckDescChecked);
            SpannableString spannableUnCheckString =
                    EstimateUtils.getTwoPriceCheckMsg(mGroupModel.twoPriceModel.priceModel.estimateItem.twoPriceCheckDescUnChecked);
            //检查有效性
            return spannableCheckString != null && isCheckMsgValid(spannableCheckString.toString()) && spannableUnCheckString != null && isCheckMsgValid(spannableUnCheckString.toString());
        }
        return false;
    }

    @Override
    public void setTwoPriceChecked(boolean isChecked) {
        // The flag is cleared only when the value will really change. setChecked with an equal
        // value fires no callback, so the flag would stay false and mislabel the next user tap.
        if (isChecked != mToggleView.isChecked()) {
            isCheckStateChangedByUser = false;
        }

        mToggleView.setChecked(isChecked);
    }

    @Override
    public void updateTwoPriceLayout(boolean isShown) {
        // Returns before touching any view, so the previous text and animation state stay as they
        // were.
        if (!isMeetShowUI()) {
            // 不满足显示的条件
            return;
        }
        EstimateItem estimateItem = mGroupModel.twoPriceModel.priceModel.estimateItem;
        String text = isTwoPriceChecked() ? estimateItem.twoPriceCheckDescChecked : estimateItem.twoPriceCheckDescUnChecked;
        // Appends an arrow marker before formatting, for example "Share ride" becomes "Share ride
        // >".
        text += " >";
        mTwoPriceMsgView.setText(EstimateUtils.getTwoPriceCheckMsg(text));

        if (isNeedShowDynamicEffect && !isTwoPriceChecked()) {
            // Starting only when the animation is not already running means the gesture-lead
            // exposure event is logged once per start.
            if (!mToggleAnimationView.isAnimationRunning() && isShown()) {
                mToggleAnimationView.startAnimation();
                Map<String, Object> objectMap = new HashMap<>();
                if (estimateItem != null) {
                    objectMap.put("bubble_id", estimateItem.estimateId);
                }

                GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_selectshare_gesturelead_sw", objectMap);
            }
        } else {
            // When the effect is off or the switch is on, a running animation is stopped. An idle
            // one is left alone.
            if (mToggleAnimationView.isAnimationRunning()) {
                // 停止动画
                mToggleAnimationView.stopAnimation();
            }
        }
    }
}
