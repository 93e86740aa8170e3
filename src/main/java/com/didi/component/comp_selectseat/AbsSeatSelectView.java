package com.didi.component.comp_selectseat;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the seat-selection views: a vertical row of seat choices.
 */
public abstract class AbsSeatSelectView extends LinearLayout {

    public AbsSeatSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
