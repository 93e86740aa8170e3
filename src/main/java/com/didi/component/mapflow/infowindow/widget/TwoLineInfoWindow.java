/*
 * A two-line map info window with a title, a subtitle and an arrow icon, all inflated and looked
 * up once in the constructor. The setters write straight to those views.
 */
package com.didi.component.mapflow.infowindow.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

public class TwoLineInfoWindow extends LinearLayout {
    private TextView subTitleTV;
    private TextView titleTV;

    private ImageView arrowImage;

    public TwoLineInfoWindow(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.global_map_twoline_info_window, this);
        titleTV = (TextView) findViewById(R.id.tv_message_title);
        subTitleTV = (TextView) findViewById(R.id.tv_message_sub);
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
    }

    /**
     * The String and CharSequence overloads both just set the text; the CharSequence one can carry
     * styled spans.
     */
    public void setTitle(String title) {
        titleTV.setText(title);
    }

    public void setTitle(CharSequence title) {
        titleTV.setText(title);
    }

    public void setSubTitle(String title) {
        subTitleTV.setText(title);
    }

    public void setSubTitle(CharSequence title) {
        subTitleTV.setText(title);
    }

    /**
     * Hidden uses GONE, not INVISIBLE, so the arrow takes no space in the row.
     */
    public void setArrowVisibility(boolean visible) {
        if (visible) {
            arrowImage.setVisibility(VISIBLE);
        } else {
            arrowImage.setVisibility(GONE);
        }
    }

}
