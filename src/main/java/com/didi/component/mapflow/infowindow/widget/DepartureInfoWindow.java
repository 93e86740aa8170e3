package com.didi.component.mapflow.infowindow.widget;

import android.content.Context;

/**
 * The bubble over a start or end marker: the message, with the ETA (or a loading mark) on its left
 * unless the model asks for the message only, and an arrow when asked; drawn as the V2 bubble.
 */
public class DepartureInfoWindow extends DepartureInfoWindowV2 {

    public DepartureInfoWindow(Context context) {
        super(context);
    }
}
