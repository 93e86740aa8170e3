/*
 * Renders a two-price option row like the default layout, but draws attention to the unchecked
 * option with a ripple animation instead of a popup tip. The inherited isNeedShowDynamicEffect
 * flag decides whether the ripple plays. The flag is cleared when the animation ends, when the
 * user toggles the check, or when the row is unchecked programmatically. updateTwoPriceLayout()
 * sets the message and starts or stops the ripple; it runs from init(), setGroupModule() and after
 * every toggle. The select and arrow regions send the same presenter calls and tracking events as
 * the default layout.
 */
package com.didi.component.estimate.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.model.GroupModel;
import com.didi.component.common.model.PriceModel;
import com.didi.component.utils.EstimateUtils;
import com.didi.unifylogin.api.OneLoginFacade;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class TwoPricePlanRippleLayout extends AbsTwoPriceLayout {

    private ImageView mCheckView;
    private TextView mTwoPriceMsgView;
    private RippleAnimationView mAnimationView;
    private View mClickRegionView;
    private View mSelectRegionView;

    public TwoPricePlanRippleLayout(Context context) {
        super(context);
    }

    public TwoPricePlanRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoPricePlanRippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.global_estimate_layout_two_price_plan_ripple;
    }

    @Override
    protected void init() {
        super.init();
        mCheckView = (ImageView) findViewById(R.id.iv_two_price_check);
        mTwoPriceMsgView = (TextView) findViewById(R.id.tv_two_price_msg);
        mAnimationView = (RippleAnimationView) findViewById(R.id.v_ripple_animation);
        mSelectRegionView = findViewById(R.id.v_cb_select_region);
        mClickRegionView = findViewById(R.id.v_arrow_click_region);

        // Tapping the ripple acts the same as tapping the select region.
        mAnimationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mSelectRegionView.performClick();
            }
        });
        // Clearing the flag when the animation ends stops later updateTwoPriceLayout calls from
        // replaying the ripple.
        mAnimationView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isNeedShowDynamicEffect = false;
            }
        });
        mSelectRegionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The flag is cleared before the refresh, so updateTwoPriceLayout takes its stop
                // branch, and the presenter is told the new state only after the layout is
                // refreshed. "type" is 1 after unchecking and 0 after checking.
                mCheckView.setSelected(!mCheckView.isSelected());
                isNeedShowDynamicEffect = false;
                if (isTwoPriceChecked()) {
                    mAnimationView.stopAnimation();
                }
                updateTwoPriceLayout(isShown());
                mPresenter.onTwoPriceSelectClick(mCheckView.isSelected(), true);
                Map<String, Object> params = new HashMap<>();
                params.put("type", !mCheckView.isSelected() ? 1 : 0);
                if (mCheckView.isSelected() && mGroupModel != null && mGroupModel.twoPriceModel != null && mGroupModel.twoPriceModel.priceModel != null && mGroupModel.twoPriceModel.priceModel.estimateItem != null) {
                    params.put("bubble_id", mGroupModel.twoPriceModel.priceModel.estimateItem.estimateId);
                    params.put("seat_num", mGroupModel.twoPriceModel.priceModel.getSeatCount());
                }
                GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_selectshare_ck", params);
            }
        });
        mClickRegionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Without detail data the tap is ignored and no event is tracked; otherwise
                // logged-in users get the presenter call and others the login flow, and both paths
                // then track the click.
                if (mGroupModel == null || mGroupModel.twoPriceModel == null || mGroupModel.twoPriceModel.priceModel == null || TextUtils.isEmpty(mGroupModel.twoPriceModel.priceModel.getDetailDataForH5())) {
                    return;
                }
                if (NationComponentDataUtil.isLoginNow()) {
                    mPresenter.onShowPriceDetailClicked(mGroupModel.twoPriceModel.priceModel.getDetailDataForH5(), mGroupModel.twoPriceModel);
                } else {
                    OneLoginFacade.getAction().go2Login(v.getContext());
                }
                Map<String, Object> params = new HashMap<>();
                if (mGroupModel != null && mGroupModel.twoPriceModel != null && mGroupModel.twoPriceModel.priceModel != null && mGroupModel.twoPriceModel.priceModel.estimateItem != null) {
                    params.put("bubble_id", mGroupModel.twoPriceModel.priceModel.estimateItem.estimateId);
                }
                GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_shareprice_ck", params);
            }
        });
        updateTwoPriceLayout(isShown());
    }


    /**
     * True only when the model chain to the estimate item exists and the formatted check message
     * is non-null and passes isCheckMsgValid; updateTwoPriceLayout relies on this before
     * dereferencing the chain.
     */
    public boolean isMeetShowUI() {
        if (mGroupModel != null && mGroupModel.twoPriceModel != null && mGroupModel.twoPriceModel.priceModel != null && mGroupModel.twoPriceModel.priceModel.estimateItem != null) {
            SpannableString msg = EstimateUtils.getTwoPriceCheckMsg(mGroupModel.twoPriceModel.priceModel.estimateItem.twoPriceCheckDesc);
            if (msg != null && isCheckMsgValid(msg.toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setGroupModule(GroupModel groupModule) {
        super.setGroupModule(groupModule);
        updateTwoPriceLayout(isShown());
    }

    @Override
    public void setIsNeedShowDynamicEffect(boolean need) {
        super.setIsNeedShowDynamicEffect(need);
        if (need) {
            mAnimationView.reset();
        }
    }

    public boolean isTwoPriceChecked() {
        return mCheckView.isSelected();
    }

    /**
     * Checking stops a running ripple. Unchecking clears the flag, so a programmatic uncheck does
     * not start the ripple on the next update.
     */
    public void setTwoPriceChecked(boolean checked) {
        mCheckView.setSelected(checked);
        if (checked) {
            mAnimationView.stopAnimation();
        } else {
            isNeedShowDynamicEffect = false;
        }
    }

    public void updateTwoPriceLayout(boolean isShown) {
        // When the message cannot be shown, neither the text nor the animation state is touched.
        if (!isMeetShowUI()) {
            return;
        }
        PriceModel priceModel = mGroupModel.twoPriceModel.priceModel;
        SpannableString msg = EstimateUtils.getTwoPriceCheckMsg(priceModel.estimateItem.twoPriceCheckDesc);
        mTwoPriceMsgView.setText(msg);

        // The ripple starts only when the flag is set, the row is unchecked, the view is shown and
        // no animation is already running. The running check also keeps the exposure event from
        // firing more than once per run.
        if (isNeedShowDynamicEffect && !isTwoPriceChecked()) {
            if (!mAnimationView.isAnimationRunning() && isShown()) {
                mAnimationView.startAnimation();
                Map<String, Object> params = new HashMap<>();
                if (priceModel != null && priceModel.estimateItem != null) {
                    params.put("bubble_id", priceModel.estimateItem.estimateId);
                }
                GlobalOmegaUtils.trackEvent("ibt_gp_ordercomfirm_selectshare_gesturelead_sw", params);
            }
        } else {
            // In every other case a running ripple is stopped, which covers checking the row and
            // clearing the flag.
            if (mAnimationView.isAnimationRunning()) {
                mAnimationView.stopAnimation();
            }
        }
    }
}
