/*
 * Title bar that inflates vas_nearby_title_bar into itself and fades in as its owner reports
 * progress through onAnimation. The back button, title, container and bottom line are looked up
 * once in the constructor. The owner then sets the title text and the back-button listener.
 */
package com.didiglobal.vamos.comp.nearbyorders.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavaro.R;

public class VasNearbyTitleBar extends RelativeLayout {

    private TextView mTitleView;
    private View mLeftBtn;
    private View mTitleContainer;
    private View mBottomShadow;

    public VasNearbyTitleBar(Context context) {
        this(context, null);
    }

    public VasNearbyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VasNearbyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.vas_nearby_title_bar, this, true);
        mLeftBtn = findViewById(R.id.title_btn_back);
        mTitleView = findViewById(R.id.tv_title);
        mTitleContainer = findViewById(R.id.title_container);
        mBottomShadow = findViewById(R.id.title_bar_line);
    }

    /**
     * Expects progress from 0 to 1, and anything above 0.3 snaps to fully shown. At 0.2 the white
     * background alpha is round(255 * 0.2) = 51, title and line alpha are 0.2, and the back
     * button's background alpha is (int)(0.8 * 255) = 204. At 0.5 the bar is opaque and the button
     * background alpha is 0.
     */
    public void onAnimation(float progress) {
        if (progress > 0.3) {
            progress = 1f;
        }
        mTitleContainer.setBackgroundColor(getColorWithAlpha(0xffffffff, progress));
        mBottomShadow.setAlpha(progress);
        mTitleView.setAlpha(progress);
        mLeftBtn.getBackground().setAlpha((int) ((1 - progress) * 255));
    }

    private int getColorWithAlpha(int color, float alpha) {
        // Scales only the color's alpha channel and keeps its red, green and blue.
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setLeftBtnClickListener(OnClickListener leftBtnClickListener) {
        // A null listener is ignored, so this cannot remove a listener that is already set.
        if (leftBtnClickListener != null) {
            mLeftBtn.setOnClickListener(leftBtnClickListener);
        }
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

}
