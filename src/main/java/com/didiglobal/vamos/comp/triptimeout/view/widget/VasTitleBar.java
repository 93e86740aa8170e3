/*
 * Title bar that fades between transparent and solid white as a progress value changes.
 * onAnimation raises the opacity of the background, divider and title together while fading the
 * back button's background the opposite way. The click setters ignore null listeners.
 */
package com.didiglobal.vamos.comp.triptimeout.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavaro.R;

public class VasTitleBar extends RelativeLayout {

    private View mLeftBtn;
    private View mRightBtn;
    private TextView mTitleView;
    private View mTitleContainer;
    private View mBottomShadow;

    public VasTitleBar(Context context) {
        this(context, null);
    }

    public VasTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VasTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the layout's children become children of this RelativeLayout
        // before the lookups below.
        LayoutInflater.from(getContext()).inflate(R.layout.vas_trip_timeout_titlebar, this, true);
        mLeftBtn = findViewById(R.id.title_btn_back);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mTitleContainer = findViewById(R.id.title_container);
        mBottomShadow = findViewById(R.id.title_bar_line);
    }

    public void onAnimation(float progress) {
        // Any progress above 0.3 snaps to fully opaque: 0.25 stays 0.25, but 0.35 becomes 1.0.
        if (progress > 0.3) {
            progress = 1.0f;
        }
        // 渐变色
        mTitleContainer.setBackgroundColor(getColorWithAlpha(Color.WHITE, progress));
        mBottomShadow.setAlpha(progress);
        mTitleView.setAlpha(progress);

        // 按钮背景
        Drawable leftBackground = mLeftBtn.getBackground();
        // This is the inverse of progress: 0.25 gives (int)(0.75*255) = 191, while a snapped 1.0
        // gives 0 and hides the button background.
        int buttonAlpha = (int) ((1 - progress) * 255);
        leftBackground.setAlpha(buttonAlpha);
        if (mRightBtn != null) {
            mRightBtn.getBackground().setAlpha(buttonAlpha);
        }
    }

    private int getColorWithAlpha(int color, float alpha) {
        // Keeps the red, green and blue channels and scales only alpha, so white at 0.25 gets
        // alpha round(255*0.25) = 64.
        return Color.argb(Math.round(Color.alpha(color) * alpha),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setLeftBtnClickListener(OnClickListener listener) {
        // A null listener leaves any existing listener in place instead of clearing it.
        if (listener != null) {
            mLeftBtn.setOnClickListener(listener);
        }
    }

    public void setRightBtnClickListener(OnClickListener listener) {
        if (listener != null) {
            mRightBtn.setOnClickListener(listener);
        }
    }

    public void setRightBtnVisible(int visibility) {
        if (mRightBtn != null) {
            mRightBtn.setVisibility(visibility);
        }
    }

    public void setTitleText(String title) {
        mTitleView.setText(title);
    }

    public View getRightBtn() {
        return mRightBtn;
    }
}
