/*
 * Renders a two-price option row with a check image, a message line and an arrow region, plus a
 * one-time popup tip anchored under the check. Tapping the select region toggles the check, tells
 * the presenter the new state and sends a tracking event. Tapping the arrow opens price details,
 * or the login flow when the user is not logged in. Both init() and setGroupModule() end in
 * updateTwoPriceLayout(), which refreshes the message and shows or hides the tip. The popup is
 * built lazily on first need and dismissed on detach.
 */
package com.didi.component.estimate.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.model.GroupModel;
import com.didi.component.utils.EstimateUtils;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class TwoPriceDefaultLayout extends AbsTwoPriceLayout {

    private ImageView mCheckView;
    private TextView mTwoPriceMsgView;
    private View mClickRegionView;
    private View mSelectRegionView;
    /**
     * Popup tip text copied from the estimate item in setGroupModule; an empty value keeps the
     * popup from showing.
     */
    private String mTwoPriceBubbleTip = "";

    private TextView mTwoPriceTipMsgView;
    private PopupWindow mTwoPriceTipWindow;
    private View mTwoPriceTipLayout;
    private View mTwoPriceTipCloseRegionView;
    /**
     * Starts as the negation of the stored "tip already shown" preference; cleared by the close
     * region or by a touch outside the tip, after which the tip is never shown again by this
     * instance.
     */
    private boolean isNeedShowTwoPriceEntryTip;

    public TwoPriceDefaultLayout(Context context) {
        super(context);
    }

    public TwoPriceDefaultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoPriceDefaultLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        mCheckView = (ImageView) findViewById(R.id.iv_two_price_check);
        mTwoPriceMsgView = (TextView) findViewById(R.id.tv_two_price_msg);
        mSelectRegionView = findViewById(R.id.v_cb_select_region);
        mClickRegionView = findViewById(R.id.v_arrow_click_region);

        // The check is toggled before the presenter call, so every read below sees the new state;
        // "type" is 1 after unchecking and 0 after checking, and bubble_id and seat_num are added
        // only when the row is now checked and the whole model chain is non-null.
        mSelectRegionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mCheckView.setSelected(!mCheckView.isSelected());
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
                // Without detail data the tap does nothing at all, including no tracking event.
                if (mGroupModel == null || mGroupModel.twoPriceModel == null || mGroupModel.twoPriceModel.priceModel == null || TextUtils.isEmpty(mGroupModel.twoPriceModel.priceModel.getDetailDataForH5())) {
                    return;
                }
                // Logged-in users get the detail data and the two-price model passed to the
                // presenter; others are sent to login, and the click event below is tracked in
                // both cases.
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


        // Read before the first update so that the initial updateTwoPriceLayout call already knows
        // whether the tip may appear.
        isNeedShowTwoPriceEntryTip = !GlobalSPUtil.isHasShowTwoPriceTip(getContext());
        updateTwoPriceLayout(this.isShown());
    }

    /**
     * The null guard makes repeated calls no-ops, so the popup, its views and its listeners are
     * created once per layout instance.
     */
    private void initTwoPriceEntryTipWindow() {
        if (null != mTwoPriceTipWindow) {
            return;
        }
        mTwoPriceTipLayout = LayoutInflater.from(getContext()).inflate(R.layout.global_estimate_layout_two_price_entry_tip, null);
        mTwoPriceTipMsgView = (TextView) mTwoPriceTipLayout.findViewById(R.id.tv_tip);
        mTwoPriceTipCloseRegionView = mTwoPriceTipLayout.findViewById(R.id.v_close_region);

        mTwoPriceTipCloseRegionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                isNeedShowTwoPriceEntryTip = false;
                mTwoPriceTipWindow.dismiss();
            }
        });

        // Wrap-content sizing makes the popup as large as the inflated tip layout.
        mTwoPriceTipWindow = new PopupWindow(mTwoPriceTipLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With a background set and outside touches enabled, a touch outside the popup dismisses
        // it; not being focusable leaves key and focus handling with the underlying window.
        Drawable background = mTwoPriceTipLayout.getResources().getDrawable(R.drawable.estimate_bg_transparent);
        mTwoPriceTipWindow.setBackgroundDrawable(background);
        mTwoPriceTipWindow.setFocusable(false);
        mTwoPriceTipWindow.setOutsideTouchable(true);

        // Returns false, so it never consumes the touch and the popup's normal handling still
        // runs. It only clears the show flag when the touch falls outside the tip's on-screen
        // bounds, for example a tip at (100, 200) sized 300x80 and a touch at rawX 450, which is
        // past 400.
        mTwoPriceTipWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event == null) {
                    return false;
                }
                int[] location = new int[2];
                mTwoPriceTipLayout.getLocationOnScreen(location);
                if (event.getRawX() < location[0] || event.getRawX() > location[0] + mTwoPriceTipLayout.getWidth() || event.getRawY() < location[1] || event.getRawY() > location[1] + mTwoPriceTipLayout.getHeight()) {
                    isNeedShowTwoPriceEntryTip = false;
                }
                return false;
            }
        });
    }

    public boolean isTwoPriceChecked() {
        return mCheckView.isSelected();
    }

    @Override
    public void setGroupModule(GroupModel groupModule) {
        super.setGroupModule(groupModule);
        if (mGroupModel != null && mGroupModel.twoPriceModel != null && mGroupModel.twoPriceModel.priceModel != null && mGroupModel.twoPriceModel.priceModel.estimateItem != null) {
            if (!TextUtils.isEmpty(mGroupModel.twoPriceModel.priceModel.estimateItem.twoPriceBubbleTip)) {
                mTwoPriceBubbleTip = mGroupModel.twoPriceModel.priceModel.estimateItem.twoPriceBubbleTip;
            } else {
                mTwoPriceBubbleTip = "";
            }
        }
        updateTwoPriceLayout(this.isShown());
    }

    /**
     * True only when the full model chain to the estimate item exists and the formatted check
     * message is non-null and passes isCheckMsgValid.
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

    public void setTwoPriceChecked(boolean checked) {
        mCheckView.setSelected(checked);
    }

    /**
     * If the message cannot be shown, the text view keeps its old text, but the tip window is
     * still updated so a stale tip can be dismissed.
     */
    public void updateTwoPriceLayout(boolean isShown) {
        if (!isMeetShowUI()) {
            updateTwoPriceEntryTipWindow(isShown);
            return;
        }
        SpannableString msg = EstimateUtils.getTwoPriceCheckMsg(mGroupModel.twoPriceModel.priceModel.estimateItem.twoPriceCheckDesc);
        mTwoPriceMsgView.setText(msg);
        updateTwoPriceEntryTipWindow(isShown);
    }

    private void updateTwoPriceEntryTipWindow(boolean isShown) {
        // Any failed condition (flag cleared, no tip text, view not shown) dismisses a visible tip
        // instead of leaving it on screen.
        if (!isNeedShowTwoPriceEntryTip || TextUtils.isEmpty(mTwoPriceBubbleTip) || !isShown) {
            if (mTwoPriceTipWindow != null && mTwoPriceTipWindow.isShowing()) {
                mTwoPriceTipWindow.dismiss();
            }
            return;
        }
        if (mTwoPriceTipWindow == null) {
            initTwoPriceEntryTipWindow();
        }
        mTwoPriceTipMsgView.setText(mTwoPriceBubbleTip);
        // The preference is written when the tip is scheduled, before it is actually displayed.
        GlobalSPUtil.setHasShowTwoPriceTip(getContext());
        // Posting delays showing the popup until the current layout pass ends. The check is rerun
        // inside because the view may be hidden or detached by then, and anchoring a popup needs
        // the anchor attached to a window. The -6dp x offset shifts the tip left of the check.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mTwoPriceTipWindow == null || !isShown() || !isAttachedToWindow()) {
                    return;
                }
                mTwoPriceTipWindow.showAsDropDown(mCheckView, DimenUtil.dip2px(getContext(), -6), 0);
            }
        });
    }

    public int getLayoutResId() {
        return R.layout.global_estimate_layout_two_price_default;
    }

    /**
     * Dismissing here keeps the popup from staying on screen after its anchor view has left the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTwoPriceTipWindow != null && mTwoPriceTipWindow.isShowing()) {
            mTwoPriceTipWindow.dismiss();
        }
    }
}
