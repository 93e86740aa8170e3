/*
 * Pairs a drawer widget model with its checked state and its change listener.
 */
package com.didi.global.globaluikit.drawer;

import com.didi.global.globaluikit.callback.LEGOCheckboxListener;

public class LEGOCheckboxModelAndCallback {
    public LEGODrawerModel.WidgetModel cbModel;
    public boolean checked;
    public LEGOCheckboxListener listener;
}
