/*
 * Inflates a one-line notification banner, colors its text and arrow from two color strings, and
 * gives it a rounded background that reacts to presses. On API 21 and above the press feedback is
 * a ripple. Below that it is a state list with a darkened pressed color. The arrow is shown only
 * while a click listener is attached, so the banner looks tappable only when it is. The presenter
 * reference is stored but never read here.
 */
package com.didiglobal.vamos.home.notification.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.home.notification.presenter.AbsVasHomeNotificationPresenter;
import com.quavaro.R;

public class VasHomeNotificationView implements IVasHomeNotificationView {

    private AbsVasHomeNotificationPresenter mPresenter;
    private Activity mContext;
    private View mRootView;
    private TextView mText;
    private ImageView mArrow;

    /**
     * Inflates without attaching to the container (the false argument), so the caller decides
     * where the root view goes. The arrow starts invisible because no click listener is attached
     * yet.
     */
    public VasHomeNotificationView(ComponentParams params, ViewGroup container) {
        mContext = params.getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.vas_home_notification, container, false);
        mText = (TextView) mRootView.findViewById(R.id.text);
        mArrow = (ImageView) mRootView.findViewById(R.id.arrow);
        mArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsVasHomeNotificationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setData(String text, String color, String bgColor) {
        mText.setText(text);

        // the first argument is the background color, the second the font color
        int backgroundColor = 0xFFFFF4E6;
        // If either parse throws, the font color falls back to orange. The background keeps
        // whatever was assigned before the throw: the default when the first string fails, the
        // parsed value when only the second fails.
        int fontColor;
        try {
            backgroundColor = Color.parseColor(color);
            fontColor = Color.parseColor(bgColor);
        } catch (Exception e) {
            fontColor = 0xFFFE7F3F;
        }
        mRootView.setBackground(createBackgroundDrawable(backgroundColor));
        mText.setTextColor(fontColor);
        mArrow.setColorFilter(fontColor);
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space, so the text layout does not shift when a
     * listener is added or removed. Passing null also removes the click handler from the root.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener == null) {
            mArrow.setVisibility(View.INVISIBLE);
        } else {
            mArrow.setVisibility(View.VISIBLE);
        }
        mRootView.setOnClickListener(onClickListener);
    }

    /**
     * Both pre-Lollipop states use the same 2dp rounded rectangle and differ only in fill color.
     */
    private Drawable createBackgroundDrawable(int backgroundColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return createBackgroundDrawableV21(backgroundColor);
        }
        GradientDrawable drawableNormal = new GradientDrawable();
        drawableNormal.setShape(GradientDrawable.RECTANGLE);
        drawableNormal.setCornerRadius(OasUIUtil.dip2px(mContext, 2));
        drawableNormal.setColor(backgroundColor);

        GradientDrawable drawablePressed = new GradientDrawable();
        drawablePressed.setShape(GradientDrawable.RECTANGLE);
        drawablePressed.setCornerRadius(OasUIUtil.dip2px(mContext, 2));
        // Scales each RGB channel by 0.9 and forces full alpha. Masking drops fractional bits that
        // spill into the lower byte. Example: 0xFFFFF4E6 gives blue 230→207 (0xCF), green 244→219
        // (0xDB), red 255→229 (0xE5), so 0xFFE5DBCF.
        int pressedColor = 0xFF000000
                | (int) ((0x000000FF & backgroundColor) * 0.9)
                | ((int) ((0x0000FF00 & backgroundColor) * 0.9) & 0x0000FF00)
                | ((int) ((0x00FF0000 & backgroundColor) * 0.9) & 0x00FF0000);
        drawablePressed.setColor(pressedColor);

        StateListDrawable drawable = new StateListDrawable();
        // The "not pressed" state is listed first. A StateListDrawable picks the first matching
        // entry, and the pressed entry still matches when no state is set, so the order decides
        // which drawable shows.
        drawable.addState(new int[]{ -android.R.attr.state_pressed }, drawableNormal);
        drawable.addState(new int[]{ android.R.attr.state_pressed }, drawablePressed);
        return drawable;
    }

    /**
     * Puts a translucent black ripple (alpha 0x1A, about 10%) over the 2dp rounded rectangle.
     * There is no separate mask layer.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Drawable createBackgroundDrawableV21(int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(OasUIUtil.dip2px(mContext, 2));
        drawable.setColor(backgroundColor);

        return new RippleDrawable(ColorStateList.valueOf(0x1A000000), drawable, null);
    }

}
