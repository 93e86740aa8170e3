/*
 * A two-line map info window with only a title and a subtitle from its own layout; the setters
 * write straight to the views found in init.
 */
package com.didi.component.mapflow.infowindow.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

public class TwoLineInfoWindowV2 extends LinearLayout {
    private TextView subTitleTV;
    private TextView titleTV;

    public TwoLineInfoWindowV2(Context context) {
        super(context);

        init();
    }

    /**
     * Views are looked up once here, and the only constructor calls it before any setter can run.
     */
    private void init() {
        inflate(getContext(), R.layout.global_map_twoline_info_window_v2, this);
        titleTV = (TextView) findViewById(R.id.tv_message_title);
        subTitleTV = (TextView) findViewById(R.id.tv_message_sub);
    }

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

}
