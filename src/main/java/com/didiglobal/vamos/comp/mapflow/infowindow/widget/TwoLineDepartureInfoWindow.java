/*
 * Departure bubble that inherits all behaviour from DepartureInfoWindow and only swaps the layout
 * resource returned by getLayoutId.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.widget;

import android.content.Context;

import com.quavaro.R;

/**
 * 请驾的出发地气泡
 */
public class TwoLineDepartureInfoWindow extends DepartureInfoWindow {
    public TwoLineDepartureInfoWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oasis_map_left_two_line_with_loading;
    }
}
