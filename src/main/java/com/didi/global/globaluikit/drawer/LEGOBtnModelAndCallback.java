/*
 * Pairs a drawer widget model with the anti-shake listener for its button.
 */
package com.didi.global.globaluikit.drawer;

import com.didi.global.globaluikit.callback.LEGOOnAntiShakeClickListener;

public class LEGOBtnModelAndCallback {
    public LEGODrawerModel.WidgetModel btnModel;
    public LEGOOnAntiShakeClickListener listener;
}
