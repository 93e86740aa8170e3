/*
 * Drives a pay entrance row: it inflates one layout, holds the price, arrow, supplement, action
 * button and card views, and toggles them by Mode. setMode has to be called first, because onClick
 * and showBindCard both branch on the stored mode. The action button either reads the amount back
 * from the price text and passes it to the pay listener, or forwards the tap to the bind card
 * listener. setJumpableItems makes the price itself tappable for one target, and
 * setCouponSupplement fills the supplement area with a struck-through total and a discounted
 * price.
 */
package com.didi.component.payentrance.view.impl;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.common.util.CollectionUtils;
import com.didi.component.core.IPresenter;
import com.didi.component.payentrance.model.Jumpable;
import com.didi.component.payentrance.model.JumpableItem;
import com.didi.component.payentrance.utils.PEUtils;
import com.didi.component.payentrance.utils.SimpleSpanStringBuilder;
import com.didi.component.payentrance.utils.TextUtil;
import com.didi.component.payentrance.view.IPayEntranceView;
import com.didi.component.payentrance.view.Mode;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.quavaro.R;

import java.util.List;

/**
 * Acts both as the view contract and as the click handler for the action button, which initView
 * registers with this instance.
 */
public class NormalPayNewViewJP implements View.OnClickListener, IPayEntranceView {
    protected View mView;
    private Context mContext;

    private ImageView mIvCardIcon;
    private TextView mTvCardSuffix;
    private TextView mTvPrice;
    private TextView mTvActionBtn;
    private View     mArrow;
    private ViewGroup mSupplementContainer;

    /**
     * Null until setMode runs; while null, taps on the action button do nothing and showBindCard
     * returns at once.
     */
    private Mode mMode;

    private OnPayListener mPayListener;
    private OnBindCardClickListener mOnBindCardClickListener;
    private OnJumpableClickListener mOnJumpableClickListener;

    /**
     * mContext is set before inflation and initView runs after it, since initView searches mView;
     * overrides of either hook run before any subclass field initializers.
     */
    public NormalPayNewViewJP(Context context, LayoutInflater inflater, ViewGroup rootView) {
        mContext = context;
        mView = inflateLayout(inflater, rootView);
        initView();
    }

    /**
     * A subclass may swap the layout here, but it must keep every id initView looks up, because
     * the other methods use those fields without null checks.
     */
    protected View inflateLayout(LayoutInflater inflater, ViewGroup rootView) {
        // Passing false keeps the view detached while still taking layout params from rootView;
        // the caller adds it through getView.
        return inflater.inflate(R.layout.jp_pe_pay_normal_view_new, rootView, false);
    }

    protected void initView() {
        mTvPrice = (TextView) mView.findViewById(R.id.oc_tv_pay_entrance_price);
        mArrow = mView.findViewById(R.id.oc_iv_pay_price_arrow);
        mSupplementContainer = (ViewGroup) mView.findViewById(R.id.oc_pay_entrance_supplement_container);
        mTvActionBtn = (TextView) mView.findViewById(R.id.oc_pay_entrance_action);
        mTvActionBtn.setOnClickListener(this);
        mIvCardIcon = (ImageView) mView.findViewById(R.id.oc_iv_pay_card_icon);
        mTvCardSuffix = (TextView) mView.findViewById(R.id.oc_tv_pay_card_suffix);
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(IPresenter presenter) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(CharSequence msg) {

    }

    @Override
    public void hideError() {

    }

    @Override
    public void setMessage(CharSequence cs) {

    }

    @Override
    public void setMode(Mode mode) {
        mMode = mode;
        // NormalPay shows the action button in place of the card icon and suffix; every other mode
        // shows the card views instead.
        if (mMode== Mode.NormalPay){
            mIvCardIcon.setVisibility(View.GONE);
            mTvCardSuffix.setVisibility(View.GONE);
            mTvActionBtn.setVisibility(View.VISIBLE);
        }else {
            mTvActionBtn.setVisibility(View.GONE);
            mIvCardIcon.setVisibility(View.VISIBLE);
            mTvCardSuffix.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    @Override
    public void onClick(View view) {
        AutoTrackHelper.trackViewOnClick(view);
        // Only the action button is routed here; taps on the price go to the listener set in
        // setJumpableItems.
        if (view.getId() == R.id.oc_pay_entrance_action) {
            // Modes other than NormalPay and FinishPay ignore the tap.
            if (mMode == Mode.NormalPay) {
                onPayClicked();
            } else if (mMode == Mode.FinishPay) {
                onBindCardClicked(view);
            }
        }
    }

    private void onPayClicked() {
        // The amount is read back from the shown text, so it matches what setPrice last rendered
        // rather than a stored number; the last argument passed on is always 0.
        String text = String.valueOf(mTvPrice.getText());
        String prices = TextUtil.getFirstMoneyFromText(text);
        if (mPayListener != null) {
            mPayListener.onPayClick(mMode, Double.valueOf(prices.trim()), 0);
        }
    }

    private void onBindCardClicked(View view) {
        if (mOnBindCardClickListener != null) {
            mOnBindCardClickListener.onClick(view);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorClickListener listener) {
    }

    @Override
    public void setOnPayListener(OnPayListener listener) {
        mPayListener = listener;
    }

    @Override
    public void setPrice(double totalFee) {
        // Formats the number into the money string resource, then reuses the String overload so
        // both paths share the same styling.
        String payTotal = mContext.getString(R.string.pe_pay_entrance_money, PEUtils.format(totalFee));
        setPrice(payTotal);
    }

    @Override
    public void setPrice(String totalFee) {
        // Empty or null text makes the price INVISIBLE rather than GONE, so it keeps its space and
        // the row does not shift.
        if (!TextUtils.isEmpty(totalFee)) {
            SimpleSpanStringBuilder sb = new SimpleSpanStringBuilder(totalFee);
            sb.spanNumSize(2.14f);
            mTvPrice.setText(sb);
            mTvPrice.setVisibility(View.VISIBLE);
        } else {
            mTvPrice.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFeeDescribe(CharSequence wording) {

    }

    @Override
    public void setPayWay(String paywayIconUrl) {
        // The argument is shown as plain text in the card suffix view; no image is loaded from it.
        mTvCardSuffix.setText(paywayIconUrl);

    }

    @Override
    public void setIconShow(boolean isShow) {

    }

    @Override
    public void setActionText(String actionText) {
        mTvActionBtn.setText(actionText);
    }

    @Override
    public void setActionButtonEnable(boolean enable) {
    }

    @Override
    public void setInputHint(CharSequence hint) {

    }

    @Override
    public void setInputLabel(CharSequence label) {

    }

    @Override
    public void setOnInputValueChangeListener(OnInputValueChangeListener listener) {

    }

    @Override
    public void setCouponSupplement(String totalFee, String couponFee) {
        // Clearing first makes repeated calls replace the coupon row instead of stacking more
        // rows.
        mSupplementContainer.removeAllViews();

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.global_pe_pay_supplement_coupon_item, mSupplementContainer, false);
        // The inflated params are overwritten to wrap content; the cast relies on the container
        // producing MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(lp);
        mSupplementContainer.addView(itemView);

        ImageView icon = (ImageView) itemView.findViewById(R.id.iv_pay_entrance_supplement_icon);
        icon.setBackgroundResource(R.drawable.global_common_coupon_icon);
        icon.setVisibility(View.VISIBLE);

        TextView originTv = (TextView) itemView.findViewById(R.id.g_pay_entrance_supplement_name);
        originTv.setTextColor(ResourcesHelper.getColor(mContext, R.color.color_333333));
        originTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen._14sp));
        // setFlags replaces all paint flags, leaving only anti-alias and strike-through, so the
        // total shows crossed out.
        originTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        originTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView discountTv = (TextView) itemView.findViewById(R.id.g_pay_entrance_supplement_value);
        discountTv.setTextColor(ResourcesHelper.getColor(mContext, R.color.color_333333));
        discountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourcesHelper.getDimensionPixelSize(mContext, R.dimen._14sp));
        discountTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        originTv.setText(ResourcesHelper.getString(mContext, R.string.pe_pay_entrance_total_fee_txt, totalFee));
        // The leading space keeps the discount apart from the struck-through total when they sit
        // next to each other.
        String price = new StringBuilder(" ").append(
                ResourcesHelper.getString(mContext, R.string.pe_pay_entrance_discount_fee_txt, couponFee)).toString();
        discountTv.setText(HighlightUtil.highlight(mContext, price));

    }

    @Override
    public void showBindCard(boolean isShow) {
        // Only FinishPay reacts; in any other mode the call leaves the views unchanged.
        if (mMode!=Mode.FinishPay){
            return;
        }
        // Showing the button with this text means a later tap reaches onBindCardClicked, because
        // the mode is FinishPay.
        if (isShow) {
            mIvCardIcon.setVisibility(View.GONE);
            mTvCardSuffix.setVisibility(View.GONE);
            mTvActionBtn.setVisibility(View.VISIBLE);
            mTvActionBtn.setText(R.string.pe_pay_entrance_cancel_fee_binding_card);
        } else {
            mTvActionBtn.setVisibility(View.GONE);
            mIvCardIcon.setVisibility(View.VISIBLE);
            mTvCardSuffix.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addSupplement(DeductionInfo deductionInfo, String priceStr) {

    }

    @Override
    public void removeSupplement() {

    }

    @Override
    public void setCancelRuleShow(boolean isShow) {
    }

    @Override
    public void setJumpableItems(List<Jumpable> targets) {
        // A null or empty list returns early, so an arrow and listener set by an earlier call stay
        // in place.
        if (CollectionUtils.isEmpty(targets)){
            return;
        }
        // only the item with id 1 makes the price clickable
        for (Jumpable target : targets) {
            if (target != null && target.getId() == 1) {
                // A matching id on some other Jumpable type is skipped and the search goes on; the
                // loop stops at the first JumpableItem with id 1.
                if (target instanceof JumpableItem) {
                    mArrow.setVisibility(View.VISIBLE);
                    // The target is kept as the view's tag and read back at tap time, so a later
                    // call replaces which item a tap opens.
                    mTvPrice.setTag(target);
                    mTvPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AutoTrackHelper.trackViewOnClick(view);
                            if (mOnJumpableClickListener != null) {
                                mOnJumpableClickListener.onItemClick((JumpableItem) view.getTag());
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    @Override
    public void setOnCancelRuleClickListener(OnCancelRuleClickListener listener) {
    }

    @Override
    public void setOnJumpableClickListener(OnJumpableClickListener listener) {
        // Checked for null only at tap time, so it can be set before or after setJumpableItems.
        mOnJumpableClickListener = listener;
    }

    @Override
    public void setOnBindCardClickListener(OnBindCardClickListener listener) {
        // Used only when the action button is tapped in FinishPay mode.
        mOnBindCardClickListener = listener;
    }

    @Override
    public void showTipsCheckbox(String tips, boolean isChecked, OnTipsCheckChangeListener onTipsCheckChangeListener) {

    }
}
