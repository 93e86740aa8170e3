package com.didi.component.ridestatus.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.component.ridestatus.model.OpRideStatusViewType;

/**
 * The ride status message the trip panel lists above its cards: an icon, a title, a second line
 * (not for the one-line type) and a close button. The important type has a bold, larger title.
 */
public class OptimizeRideStatusView {
    private final LinearLayout mRoot;
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mContent;
    private final TextView mClose;

    public OptimizeRideStatusView(Context context, OpRideStatusViewType type) {
        this(context, type == OpRideStatusViewType.IMPORTANT, type == OpRideStatusViewType.NORMAL_SINGLE_LINE);
    }

    /** The important style has the bold, larger title; the one-line style has no second line. */
    protected OptimizeRideStatusView(Context context, boolean important, boolean singleLine) {
        int pad = dp(context, 12);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
        mRoot.setGravity(Gravity.CENTER_VERTICAL);
        mRoot.setPadding(pad, pad, pad, pad);
        mRoot.setBackgroundColor(Color.WHITE);
        mIcon = new ImageView(context);
        mIcon.setVisibility(View.GONE);
        mRoot.addView(mIcon, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, important ? 18 : 15);
        mTitle.getPaint().setFakeBoldText(important);
        texts.addView(mTitle);
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mContent.setVisibility(singleLine ? View.GONE : View.VISIBLE);
        texts.addView(mContent);
        mRoot.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mClose = new TextView(context);
        mClose.setText("\u2715");
        mClose.setVisibility(View.INVISIBLE);
        mRoot.addView(mClose);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public View getView() {
        return mRoot;
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setContentText(String text) {
        mContent.setText(text);
    }

    /** A colour like "#FFF5E6"; an empty or unreadable one keeps the current background. */
    public void setBackgroudColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            mRoot.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // keeps the background
        }
    }

    /** The icon before the texts, loaded from its address; none hides the icon. */
    public void setEnhanceIconViewUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            mIcon.setVisibility(View.GONE);
            return;
        }
        mIcon.setVisibility(View.VISIBLE);
        Glide.with(mIcon.getContext()).load(url).into(mIcon);
    }

    public void setCloseViewVisibility(int visibility) {
        mClose.setVisibility(visibility);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mClose.setOnClickListener(listener);
    }
}
