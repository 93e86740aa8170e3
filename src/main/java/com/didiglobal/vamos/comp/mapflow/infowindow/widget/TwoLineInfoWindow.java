/*
 * Two-line map bubble that shows a title and a subtitle, set one at a time or together from a
 * TwoLineModel.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didiglobal.vamos.comp.mapflow.infowindow.model.TwoLineModel;
import com.quavaro.R;

/**
 * 两行气泡，显示标题和副标题
 */
public class TwoLineInfoWindow extends LinearLayout {

    private TextView titleTV;
    private TextView subTitleTV;

    public TwoLineInfoWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.vas_map_twoline_info_window, this);
        titleTV = (TextView) findViewById(R.id.tv_message_title);
        subTitleTV = (TextView) findViewById(R.id.tv_message_sub);
    }

    public void setTitle(String title) {
        titleTV.setText(title);
    }

    /**
     * The String overloads behave like these CharSequence ones; both set the text directly.
     */
    public void setTitle(CharSequence title) {
        titleTV.setText(title);
    }

    public void setSubTitle(String subTitle) {
        subTitleTV.setText(subTitle);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleTV.setText(subTitle);
    }

    /**
     * The model must not be null, since its fields are read without a check.
     */
    public void setData(TwoLineModel model){
        titleTV.setText(model.title);
        subTitleTV.setText(model.subTitle);
    }
}
