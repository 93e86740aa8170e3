package com.didi.component.mapflow.infowindow.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring of the count-down bubble: drawn as the vamos map flow's ring (the share gone in the
 * gone colour, the rest in the stroke colour, a dot at the head, the time text inside).
 */
public class CircleProgressBar extends com.didiglobal.vamos.comp.mapflow.infowindow.widget.CircleProgressBar {

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
