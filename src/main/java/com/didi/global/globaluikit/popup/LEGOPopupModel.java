/*
 * Holds the display fields of a bubble model together with a close listener for a popup.
 */
package com.didi.global.globaluikit.popup;

import android.view.View;

import com.didi.global.globaluikit.model.LEGOTextModel;
import com.didi.global.globaluikit.popup.model.LEGOBubbleArrow;
import com.didi.global.globaluikit.popup.model.LEGOBubbleBaseModel;

class LEGOPopupModel {
    public String icon;
    public LEGOTextModel text;
    public int cancelable;
    public String background_color;
    public String url;
    public LEGOBubbleArrow arrow;
    public View.OnClickListener closeListener;

    /**
     * Copies each field by reference, so later changes to the shared text or arrow objects show
     * here too; a null data argument throws NullPointerException.
     */
    LEGOPopupModel(LEGOBubbleBaseModel data, View.OnClickListener listener) {
        this.text = data.text;
        this.icon = data.icon;
        this.cancelable = data.cancelable;
        this.background_color = data.background_color;
        this.url = data.url;
        this.arrow = data.arrow;
        this.closeListener = listener;
    }
}
