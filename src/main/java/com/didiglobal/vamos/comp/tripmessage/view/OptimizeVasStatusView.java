package com.didiglobal.vamos.comp.tripmessage.view;

import android.content.Context;

import com.didi.component.ridestatus.view.OptimizeRideStatusView;
import com.didiglobal.vamos.comp.tripmessage.model.OpStatusViewType;

/**
 * The trip status message shown above the card panel: the ride's status message view in the
 * vamos styles (a second line for the two-line and important styles; the important style has
 * bold, larger text).
 */
public class OptimizeVasStatusView extends OptimizeRideStatusView {

    public OptimizeVasStatusView(Context context, OpStatusViewType type) {
        super(context, type == OpStatusViewType.IMPORTANT, type == OpStatusViewType.NORMAL_SINGLE_LINE);
    }

    /** A colour like "#FFF5E6"; an empty or unreadable one keeps the current background. */
    public void setBackgroundColor(String color) {
        setBackgroudColor(color);
    }
}
