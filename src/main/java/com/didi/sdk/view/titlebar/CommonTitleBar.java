/*
 * Inflates a fixed layout into itself, looks up its back image, title text, right text button and
 * bottom line, and offers setters that change only those four views. By default the back image
 * calls onBackPressed on the hosting Activity. setLeftImage and setLeftBackListener both replace
 * that click listener, so the default back action is lost once either is called. Only setRightText
 * changes the right text's visibility (to VISIBLE). Setting its color or listener alone leaves its
 * visibility as the layout set it.
 */
package com.didi.sdk.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavaro.R;

/**
 * A page's title bar: back image on the left, title in the middle, a text button on the right
 * and a line under it.
 */
public class CommonTitleBar extends RelativeLayout {

    private ImageView leftImage;

    private TextView middleTv;

    private TextView rightTv;

    private View line;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the inflated children are added directly to this layout, so the
        // findViewById calls below search this view's own children.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this, true);
        leftImage = findViewById(R.id.common_title_bar_left_img);
        middleTv = findViewById(R.id.common_title_bar_middle_tv);
        rightTv = findViewById(R.id.common_title_bar_right_tv);
        line = findViewById(R.id.common_title_bar_line);
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view was built with a context that is not an Activity, a click on the
                // back image does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public TextView getMiddleTv() {
        return middleTv;
    }

    public void setTitle(int resId) {
        middleTv.setText(resId);
    }

    public void setTitle(String title) {
        middleTv.setText(title);
    }

    /**
     * Replaces the default back behaviour as well as the image. A null listener leaves the image
     * with no click action.
     */
    public void setLeftImage(int resId, OnClickListener listener) {
        leftImage.setImageResource(resId);
        leftImage.setOnClickListener(listener);
    }

    public void setLeftBackListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightText(int resId) {
        rightTv.setText(resId);
        rightTv.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        rightTv.setText(text);
        rightTv.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightTv.setTextColor(color);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightTv.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setTitleBarLineVisible(int visibility) {
        line.setVisibility(visibility);
    }
}
