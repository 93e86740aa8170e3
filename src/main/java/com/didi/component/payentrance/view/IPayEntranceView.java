package com.didi.component.payentrance.view;

import android.view.View;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.payentrance.model.Jumpable;
import com.didi.component.payentrance.model.JumpableItem;
import com.didi.unifiedPay.sdk.model.DeductionInfo;

import java.util.List;

/**
 * The pay entrance card of the end-of-trip page: the bill's price, its deductions and action
 * entries, and the pay (or bind card) button, drawn in one {@link Mode}.
 */
public interface IPayEntranceView extends IView<IPresenter> {

    void showLoading();

    void hideLoading();

    void showError(CharSequence msg);

    void hideError();

    /** The note under the price (bill text, pay status). */
    void setMessage(CharSequence cs);

    void setMode(Mode mode);

    Mode getMode();

    void setOnErrorListener(OnErrorClickListener listener);

    void setOnPayListener(OnPayListener listener);

    /** The amount to pay, formatted in the card's currency text. */
    void setPrice(double totalFee);

    /** The price as the bill wrote it. */
    void setPrice(String totalFee);

    void setFeeDescribe(CharSequence wording);

    /** The pay way used (its card suffix or icon). */
    void setPayWay(String paywayIconUrl);

    void setIconShow(boolean isShow);

    void setActionText(String actionText);

    void setActionButtonEnable(boolean enable);

    void setInputHint(CharSequence hint);

    void setInputLabel(CharSequence label);

    void setOnInputValueChangeListener(OnInputValueChangeListener listener);

    /** The coupon row: the struck-through total and the amount after the coupon. */
    void setCouponSupplement(String totalFee, String couponFee);

    /** In the paid mode: offer to bind a card instead of showing the card used. */
    void showBindCard(boolean isShow);

    /** One deduction row (coupon, balance…) with its amount. */
    void addSupplement(DeductionInfo deductionInfo, String priceStr);

    void removeSupplement();

    void setCancelRuleShow(boolean isShow);

    void setJumpableItems(List<Jumpable> targets);

    void setOnCancelRuleClickListener(OnCancelRuleClickListener listener);

    void setOnJumpableClickListener(OnJumpableClickListener listener);

    void setOnBindCardClickListener(OnBindCardClickListener listener);

    void showTipsCheckbox(String tips, boolean isChecked, OnTipsCheckChangeListener onTipsCheckChangeListener);

    interface OnPayListener {
        /** The pay button was pressed in this mode for this amount. */
        void onPayClick(Mode mode, double discountAmount, double totalAmount);
    }

    interface OnJumpableClickListener {
        void onItemClick(JumpableItem item);
    }

    interface OnBindCardClickListener {
        void onClick(View view);
    }

    interface OnErrorClickListener {
        void onErrorClick();
    }

    interface OnCancelRuleClickListener {
        void onCancelRuleClick();
    }

    interface OnInputValueChangeListener {
        void onInputValueChange(String value);
    }

    interface OnTipsCheckChangeListener {
        void onTipsCheckChange(boolean isChecked);
    }
}
