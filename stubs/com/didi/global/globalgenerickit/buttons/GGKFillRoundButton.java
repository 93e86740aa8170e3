// Stand-in for the maker's generic UI kit (globalgenerickit): the kit's filled, round-cornered button (a plain button here).
package com.didi.global.globalgenerickit.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GGKFillRoundButton extends Button {
    public GGKFillRoundButton(Context context) {
        super(context);
    }

    public GGKFillRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GGKFillRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
