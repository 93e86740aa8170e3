/*
 * Holds the per-id gesture flag that RFFloatingController reads and sets.
 */
package com.didi.rfusion.widget.floating;

class RFFloatingModel {
    boolean isGestureEnable;

    public RFFloatingModel(boolean isGestureEnable) {
        this.isGestureEnable = isGestureEnable;
    }
}
