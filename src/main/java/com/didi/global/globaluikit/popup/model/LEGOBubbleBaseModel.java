/*
 * Base data for a bubble; cancelable is an int flag, and the text, arrow and close-listener
 * references start out null.
 */
package com.didi.global.globaluikit.popup.model;

import com.didi.global.globaluikit.model.LEGOTextModel;
import com.didi.global.globaluikit.popup.BubbleCloseListener;

/**
 * 泡泡基本model
 *
 */

public class LEGOBubbleBaseModel {
    public String icon;
    public String url;
    public LEGOTextModel text;
    public String background_color;
    public int cancelable;
    public LEGOBubbleArrow arrow;
    public BubbleCloseListener closeListener;
}
