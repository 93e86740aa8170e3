/*
 * Inflates a guide row layout into itself and shows a line of text in one of two styles: a
 * location style with the guide icon visible, or a CPF style with the icon hidden and a wider text
 * margin. Each bind call sets the text first and then applies its style, so the most recent call
 * decides how the row looks.
 */
package com.didi.component.homedestination.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.business.model.LocationGuide;
import com.didi.component.business.util.UiUtils;
import com.quavaro.R;

public class LocationOrCPFGuideView extends FrameLayout {
    private TextView mTextTv;
    private ImageView guide_icon;

    public LocationOrCPFGuideView(Context context) {
        this(context, null);
    }

    public LocationOrCPFGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationOrCPFGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.global_home_destination_location_guide_item, this);
        mTextTv = findViewById(R.id.oc_home_destination_item_title);
        guide_icon = findViewById(R.id.guide_icon);
    }


    /**
     * A null guide returns early, leaving the current text and style unchanged; otherwise the
     * guide's content is shown in the location style.
     */
    public void bindData(LocationGuide locationGuide) {
        if (locationGuide == null) {
            return;
        }
        if (mTextTv != null) {
            mTextTv.setText(locationGuide.guideContent);
        }
        setLocationStyle();
    }

    /**
     * Unlike bindData there is no null check on the content, so the CPF style is applied on every
     * call.
     */
    public void bindDataWithNoIcon(String guideContent) {
        if (mTextTv != null) {
            mTextTv.setText(guideContent);
        }
        setCPFGuideStyle();
    }

    private void setCPFGuideStyle() {
        guide_icon.setVisibility(View.GONE);
        // The cast requires the title's parent in the inflated layout to be a LinearLayout; the
        // 20dp margin here replaces the 5dp used when the icon is shown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextTv.getLayoutParams();
        layoutParams.leftMargin = UiUtils.dip2px(getContext(), 20);
        mTextTv.setLayoutParams(layoutParams);
    }

    private void setLocationStyle() {
        guide_icon.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextTv.getLayoutParams();
        // Margins are given in dp and converted to pixels through UiUtils.dip2px, so they scale
        // with screen density.
        layoutParams.leftMargin = UiUtils.dip2px(getContext(), 5);
        mTextTv.setLayoutParams(layoutParams);

        // The icon's own margin is reset on every call, so switching back from the CPF style
        // restores the same 18.5dp offset.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) guide_icon.getLayoutParams();
        layoutParams1.leftMargin = UiUtils.dip2px(getContext(), 18.5f);

        guide_icon.setLayoutParams(layoutParams1);
    }
}
