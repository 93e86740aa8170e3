/*
 * Label rule that formats a marker's TextView, or suppresses the text on small screens. The
 * constructor classifies the screen once and converts the width limit and left margin from dp to
 * pixels, and applyLabelRule applies them to each label.
 */
package com.didi.map.global.component.markers.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.common.map.util.DisplayUtils;

public class MarkerLabelRule implements LabelMarker.ILabelRule {
    private boolean mIsSmallScreen = false;
    private int mTextWidthMax;
    private int mTextMarginLeft;

    public MarkerLabelRule(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        if (screenWidth <= 640 && screenHeight <= 960) {
            // 小屏手机的特殊处理逻辑
            mIsSmallScreen = true;
        }
        mTextWidthMax = DisplayUtils.dp2px(context, 148.0F);
        mTextMarginLeft = DisplayUtils.dp2px(context, 10.0F);
    }

    @Override
    public String applyLabelRule(TextView tvLabel, String text) {
        // On small screens the method returns an empty string and leaves the view's settings
        // unchanged.
        if (mIsSmallScreen) {
            return "";
        }
        tvLabel.setMaxLines(4);
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        tvLabel.setGravity(Gravity.LEFT);
        tvLabel.setMaxWidth(mTextWidthMax);
        // The cast requires the view's layout params to be margin params; only the left margin is
        // replaced.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvLabel.getLayoutParams();
        params.setMargins(mTextMarginLeft, params.topMargin, params.rightMargin,
                params.bottomMargin);
        return text;
    }

}
