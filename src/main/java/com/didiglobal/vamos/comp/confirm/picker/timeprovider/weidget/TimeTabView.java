/*
 * Builds a vertically stacked, centered tab out of two text lines and an underline strip, all
 * created in code. Each constructor runs initView once, and initView adds the three children in a
 * fixed order: upper text, lower text, then the strip at the bottom. Callers fill the two texts
 * through the setters and switch the highlighted look with setLight.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.weidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.oasis.common.utils.ViewUtils;
import com.quavaro.R;

/**
 * 支持添加页签的view
 */

public class TimeTabView extends LinearLayout {

    private TextView mMinView;
    private TextView mMaxView;
    private TextView mLineView;

    public TimeTabView(Context context) {
        super(context);
        initView(context);
    }

    public TimeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        // The upper line uses 14sp text and starts in the same color resource that setLight(true)
        // applies, while the strip starts with the unselected drawable, so a new tab mixes both
        // states until setLight is first called.
        mMinView = new TextView(context);
        mMinView.setTextSize(14);
        mMinView.setGravity(Gravity.CENTER);
        mMinView.setTextColor(context.getResources().getColor(R.color.ggk_color_000000));
        mMaxView = new TextView(context);
        mMaxView.setTextSize(15);
        mMaxView.setGravity(Gravity.CENTER);
        // Single-line with middle ellipsis keeps long text on one row, trimming its centre rather
        // than its start or end.
        mMaxView.setSingleLine(true);
        mMaxView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        mMaxView.setPadding(ViewUtils.dip2px(context, 14), ViewUtils.dip2px(context, 1), ViewUtils.dip2px
                (context, 14), ViewUtils.dip2px(context, 8));
        mMaxView.setTextColor(context.getResources().getColor(R.color.ggk_color_000000));
        mMaxView.getPaint().setFakeBoldText(true);
        mLineView = new TextView(context);
        // The strip has no text; its 3dp height and background drawable make it act as the
        // underline that setLight swaps.
        mLineView.setHeight(ViewUtils.dip2px(context, 3));
        mLineView.setBackgroundResource(R.drawable.vas_title_line_radius_nomal);
        addView(mMinView);
        addView(mMaxView);
        addView(mLineView);
    }

    /**
     * @param light true:高亮显示文字和下划线
     */
    public void setLight(boolean light) {
        // Both text lines and the strip change in one call, so after it the whole tab is in a
        // single state, highlighted or not.
        mMinView.setTextColor(getContext().getResources().getColor(light ? R.color.ggk_color_000000 :
                R.color.ggk_color_999999));
        mMaxView.setTextColor(getContext().getResources().getColor(light ? R.color.ggk_color_000000 :
                R.color.ggk_color_999999));
        mLineView.setBackgroundResource(light ? R.drawable.vas_title_line_radius_select : R
                .drawable.vas_title_line_radius_nomal);
    }

    public void setMinViewText(String value) {
        mMinView.setText(value);
    }

    public void setMaxViewText(String value) {
        mMaxView.setText(value);
    }

}
