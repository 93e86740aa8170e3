package com.didi.component.business.model;

import com.didi.global.globalgenerickit.model.ComponentConfigBubbleModel;

import java.io.Serializable;

/**
 * A guide bubble over one item of the estimate list: where its anchor is on screen, which item
 * of how many it points at, what it says, and the ids tracking reports with it.
 */
public class GuideFlowBubble implements Serializable {
    /** Anchor centre x, top y and width, in pixels. */
    public int x;
    public int y;
    public int width;
    /** The anchor's index among size items. */
    public int index;
    public int size;
    public String icon;
    public String title;
    public String subTitle;
    /** The statically configured bubble, when the bubble comes from configuration. */
    public ComponentConfigBubbleModel componentConfigBubbleModel;
    public String bubbleId;
    public int comboType;
    public int productId;
    public String traceId;
}
