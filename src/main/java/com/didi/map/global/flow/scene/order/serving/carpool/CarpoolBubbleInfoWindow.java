package com.didi.map.global.flow.scene.order.serving.carpool;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The bubble shown beside a stop of a shared ride, holding the stop's tip text. */
public class CarpoolBubbleInfoWindow extends TextView {

    public CarpoolBubbleInfoWindow(Context context, String tip) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(tip);
    }
}
