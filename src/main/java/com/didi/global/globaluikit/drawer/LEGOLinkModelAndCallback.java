/*
 * Pairs a drawer widget model with the anti-shake listener for a link.
 */
package com.didi.global.globaluikit.drawer;

import com.didi.global.globaluikit.callback.LEGOOnAntiShakeClickListener;

public class LEGOLinkModelAndCallback {
    public LEGODrawerModel.WidgetModel linkModel;
    public LEGOOnAntiShakeClickListener listener;
}
