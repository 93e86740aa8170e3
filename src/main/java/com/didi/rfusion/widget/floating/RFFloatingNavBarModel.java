/*
 * Groups a floating nav bar's title, left icon and right button attributes with its visibility
 * flags and background color, and copies itself through clone.
 */
package com.didi.rfusion.widget.floating;

import androidx.annotation.NonNull;

class RFFloatingNavBarModel implements Cloneable{
    RFFloatingTextAttr titleAttr;
    RFFloatingIconAttr leftIconAttr;
    RFFloatingTextAttr rightBtnAttr;

    boolean isNavBarVisible;
    boolean isShadowVisible;
    int bgColor;

    /**
     * Fields keep Java defaults: null attributes, false flags, color 0.
     */
    RFFloatingNavBarModel() {

    }

    RFFloatingNavBarModel(RFFloatingTextAttr titleAttr,
                          RFFloatingIconAttr leftIconAttr,
                          RFFloatingTextAttr rightBtnAttr,
                          boolean isNavBarVisible,
                          boolean isShadowVisible,
                          int bgColor) {
        this.titleAttr = titleAttr;
        this.leftIconAttr = leftIconAttr;
        this.rightBtnAttr = rightBtnAttr;
        this.isNavBarVisible = isNavBarVisible;
        this.isShadowVisible = isShadowVisible;
        this.bgColor = bgColor;
    }

    @NonNull
    @Override
    protected RFFloatingNavBarModel clone() {
        RFFloatingNavBarModel clone;
        try {
            // Object.clone copies fields one by one, so the copy shares the same attribute objects
            // with this model.
            clone = (RFFloatingNavBarModel) super.clone();
        } catch (Exception e) {
            // If cloning throws, the result is an empty model with default fields instead of a
            // copy.
            clone = new RFFloatingNavBarModel();
            e.printStackTrace();
        }

        return clone;
    }
}
