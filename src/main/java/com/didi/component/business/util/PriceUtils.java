package com.didi.component.business.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.didi.sdk.app.BusinessContext;

import java.text.DecimalFormat;

/**
 * Splits and formats the price texts of the estimate and trip cards ("$12.50", "350 ₽").
 */
public final class PriceUtils {

    private PriceUtils() {
    }

    /**
     * Splits a price text into its leading currency symbol and the amount; null for an empty text.
     */
    public static String[] getSymbolAndPrice(String priceMsg) {
        String[] parts = split(priceMsg);
        if (parts == null) {
            return null;
        }
        // A symbol after the amount is shown in front of it when the caller takes two parts.
        String symbol = !TextUtils.isEmpty(parts[0]) ? parts[0] : parts[2];
        return new String[]{symbol, parts[1]};
    }

    /**
     * With {@code type} 1 the result has three parts: leading symbol, amount, trailing symbol
     * (for currencies written after the amount); any other type gives the two-part split.
     */
    public static String[] getSymbolAndPrice(String priceMsg, int type) {
        if (type == 1) {
            return split(priceMsg);
        }
        return getSymbolAndPrice(priceMsg);
    }

    /**
     * The server's display text when it has one, else the number with two decimals.
     */
    public static String getFeeDisplay(BusinessContext businessContext, double feeNumber, String feeDisplay, String key) {
        if (!TextUtils.isEmpty(feeDisplay)) {
            return feeDisplay;
        }
        return new DecimalFormat("0.00").format(feeNumber);
    }

    public static void setFeeDisplayForTextView(TextView textView, String fee) {
        setFeeDisplayForTextView(textView, fee, 0, false);
    }

    /**
     * Shows the fee with its currency symbol at {@code symbolSizeDp} (0 keeps the text size);
     * {@code bold} is not applied to the symbol.
     */
    public static void setFeeDisplayForTextView(TextView textView, String fee, int symbolSizeDp, boolean bold) {
        if (textView == null) {
            return;
        }
        String[] parts = split(fee);
        if (parts == null || symbolSizeDp <= 0) {
            textView.setText(fee);
            return;
        }
        SpannableString text = new SpannableString(fee);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, symbolSizeDp,
                textView.getResources().getDisplayMetrics());
        if (!TextUtils.isEmpty(parts[0])) {
            text.setSpan(new AbsoluteSizeSpan(size), 0, parts[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(parts[2])) {
            text.setSpan(new AbsoluteSizeSpan(size), fee.length() - parts[2].length(), fee.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }

    private static String[] split(String priceMsg) {
        if (TextUtils.isEmpty(priceMsg)) {
            return null;
        }
        String msg = priceMsg.trim();
        int start = 0;
        while (start < msg.length() && !Character.isDigit(msg.charAt(start))) {
            start++;
        }
        if (start == msg.length()) {
            return new String[]{"", msg, ""};
        }
        int end = msg.length();
        while (end > start && !Character.isDigit(msg.charAt(end - 1))) {
            end--;
        }
        return new String[]{msg.substring(0, start).trim(), msg.substring(start, end), msg.substring(end).trim()};
    }
}
