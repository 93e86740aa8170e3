package com.didi.component.common.widget;

import android.app.Activity;

/**
 * Reports the soft keyboard's height to its observer while started (the ride cards' copy of the
 * common layer's provider).
 */
public class KeyboardHeightProvider extends com.didiglobal.vamos.comp.evaluate.widget.KeyboardHeightProvider {

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
    }
}
