package com.didi.map.global.flow.component.departure.bubble;

import android.view.ViewGroup;

import com.didi.sdk.map.mappoiselect.bubble.SingleDepartureBubble;

/** One line of text over the departure pin (recommended point, or the meeting-driver notice). */
public class SingleLineDepartureBubble extends SingleDepartureBubble {

    public SingleLineDepartureBubble(ViewGroup root) {
        super(root);
    }
}
