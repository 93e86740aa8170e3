/*
 * A horizontal check-box row with a 19dp icon followed by a text label. Tapping anywhere on the
 * row flips a selection flag, swaps the icon and label color to match, and reports the new state
 * to an optional listener. setDef changes the state from code without notifying the listener.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.common.utils.ViewUtils;
import com.quavaro.R;

public class RadioView extends LinearLayout {

    private ImageView mImg;
    /**
     * Current selection state, starting false. The click handler and setDef write it, and
     * refreshView reads it to pick the drawable and the color.
     */
    private boolean mDefSelect;
    private TextView mText;
    private SelectListener mSelectListener;

    public RadioView(Context context) {
        super(context);
        initView(context);
    }

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors share this. The icon is added before the label, so it sits to the
     * left of the text.
     */
    private void initView(Context context) {
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mImg = new ImageView(context);
        mText = new TextView(context);
        mText.setPadding(ViewUtils.dip2px(context,9), 0, 0, 0);
        mText.setTextSize(14);
        mText.setTextColor(context.getResources().getColor(R.color.ggk_color_999999));
        mImg.setImageDrawable(getResources().getDrawable(R.drawable.check_box_unchecked));
        mImg.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(ViewUtils.dip2px(context, 19), ViewUtils.dip2px(context, 19));
        mImg.setLayoutParams(layoutParams);
        addView(mImg);
        addView(mText);
        // The listener sits on the whole row, not only the icon. The flag is flipped before
        // refreshView and the listener call, so both see the new value.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                if (mDefSelect) {
                    mDefSelect = false;
                } else {
                    mDefSelect = true;
                }
                refreshView();
                if (mSelectListener != null) {
                    mSelectListener.select(mDefSelect);
                }
            }
        });
    }

    private void refreshView() {
        mImg.setImageDrawable(getResources().getDrawable(mDefSelect ? R.drawable.check_box_checked : R.drawable.check_box_unchecked));
        mText.setTextColor(getContext().getResources().getColor(mDefSelect ? R.color.ggk_color_FF6F26 : R.color.ggk_color_999999));
    }

    /**
     * Sets the state and redraws, but does not call the SelectListener the way a tap does.
     */
    public void setDef(boolean select) {
        mDefSelect = select;
        refreshView();
    }

    /**
     * Because this overrides View.isSelected, it reports the toggle flag rather than the state set
     * through setSelected.
     */
    public boolean isSelected() {
        return mDefSelect;
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    public interface SelectListener {
        void select(boolean select);
    }
}
