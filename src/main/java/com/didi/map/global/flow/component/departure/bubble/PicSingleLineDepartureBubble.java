package com.didi.map.global.flow.component.departure.bubble;

import android.view.ViewGroup;

import com.didi.sdk.map.mappoiselect.bubble.SingleDepartureBubble;

/** One line of text with a picture over the departure pin, for a no-parking pickup point. */
public class PicSingleLineDepartureBubble extends SingleDepartureBubble {

    public PicSingleLineDepartureBubble(ViewGroup root) {
        super(root);
    }
}
