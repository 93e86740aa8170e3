/*
 * Start and end address view with optional distances, inflated into this LinearLayout. Each setter
 * hides its TextView when the value is null or empty. Unlike the compact variant, it also lets
 * callers cap how many lines the two addresses use and set each text size in sp.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.oasis.utils.TextUtil;
import com.quavaro.R;

public class AddressView extends LinearLayout {

    private TextView mFromPointView;
    private TextView mFromDistanceView;
    private TextView mToPointView;
    private TextView mToDistanceView;

    public AddressView(Context context) {
        super(context);
        initView(context);
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, and all setters depend on the fields it fills.
     */
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View address = inflater.inflate(R.layout.vas_address_layout, this, true);

        mFromPointView = address.findViewById(R.id.from_point_view);
        mFromDistanceView = address.findViewById(R.id.from_distance_view);

        mToPointView = address.findViewById(R.id.to_point_view);
        mToDistanceView = address.findViewById(R.id.to_distance_view);
    }

    public void setFromPoint(String point) {
        mFromPointView.setVisibility(TextUtils.isEmpty(point) ? GONE : VISIBLE);
        // Addresses go through TextUtil.getBoldHtmlFormat, while distances are set as given.
        mFromPointView.setText(TextUtil.getBoldHtmlFormat(point));
    }

    public void setFromDistance(CharSequence distance) {
        mFromDistanceView.setVisibility(TextUtils.isEmpty(distance) ? GONE : VISIBLE);
        mFromDistanceView.setText(distance);
    }

    public void setToPoint(String point) {
        mToPointView.setVisibility(TextUtils.isEmpty(point) ? GONE : VISIBLE);
        mToPointView.setText(TextUtil.getBoldHtmlFormat(point));
    }

    public void setToDistance(CharSequence distance) {
        mToDistanceView.setVisibility(TextUtils.isEmpty(distance) ? GONE : VISIBLE);
        mToDistanceView.setText(distance);
    }

    /**
     * Only the two address views are affected; the distance views keep their own line settings.
     */
    public void setMaxLine(int maxLine) {
        // A value of 1 turns on single-line mode; any other value, including 0 or a negative
        // number, goes to setMaxLines unchanged.
        if (maxLine == 1) {
            mFromPointView.setSingleLine(true);
            mToPointView.setSingleLine(true);
        } else {
            // Single-line mode is switched off before the limit is set, because turning it off
            // resets the maximum line count; in the other order, setMaxLines(3) would be undone.
            mFromPointView.setSingleLine(false);
            mToPointView.setSingleLine(false);
            mFromPointView.setMaxLines(maxLine);
            mToPointView.setMaxLines(maxLine);
        }
    }

    /**
     * 设置起点地址文字大小
     *
     * @param textSize
     */
    public void setFromTextSize(float textSize) {
        // Zero means keep the current size: setFromTextSize(14) gives 14sp, and setFromTextSize(0)
        // then changes nothing. Negative values are still applied.
        if (textSize != 0) {
            mFromPointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * 设置起点距离文字大小
     *
     * @param textSize
     */
    public void setFromDistanceSize(float textSize) {
        // Same zero rule as the start address size, applied to the start distance view.
        if (textSize != 0) {
            mFromDistanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * 设置终点地址文字大小
     *
     * @param textSize
     */
    public void setToTextSize(float textSize) {
        // Same zero rule, applied to the end address view.
        if (textSize != 0) {
            mToPointView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * 设置终点距离文字大小
     *
     * @param textSize
     */
    public void setToDistanceSize(float textSize) {
        // Same zero rule, applied to the end distance view.
        if (textSize != 0) {
            mToDistanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }
}
