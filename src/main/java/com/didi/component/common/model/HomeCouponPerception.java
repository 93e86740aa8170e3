package com.didi.component.common.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The coupon the home page offers the passenger: either the new-user coupon card (showCoupon) or
 * a one-line coupon note under the "where to" box, with its colours.
 */
public class HomeCouponPerception extends BaseObject {

    /** Show the new-user coupon card instead of the one-line note. */
    public boolean showCoupon;
    public int couponCount;
    public String couponText;
    public String topText;
    public String titleText;
    public String tipText;
    public String validTimeText;

    private String detailText;
    private String expireTime;
    private String textColor;
    private String bgColor;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        if (data == null) {
            data = obj;
        }
        showCoupon = data.optInt("show_coupon") == 1;
        couponCount = data.optInt("coupon_count");
        couponText = data.optString("coupon_text");
        topText = data.optString("top_text");
        titleText = data.optString("title_text");
        tipText = data.optString("tip_text");
        validTimeText = data.optString("valid_time_text");
        detailText = data.optString("detail_text");
        expireTime = data.optString("expire_time");
        textColor = data.optString("text_color");
        bgColor = data.optString("bg_color");
    }

    public String getDetailText() {
        return detailText;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /** The note's text colour; white when none or a bad one came. */
    public int getTextColor() {
        return parseColor(textColor, Color.WHITE);
    }

    /** A rounded bar in the note's background colour (orange when none came). */
    public Drawable getBackgroundDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parseColor(bgColor, 0xFFFC9153));
        drawable.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    private static int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
