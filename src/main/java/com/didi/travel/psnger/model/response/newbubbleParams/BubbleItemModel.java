package com.didi.travel.psnger.model.response.newbubbleParams;

import java.io.Serializable;

/**
 * A tip bubble the server asks to show over a part of the estimate (position), with how many
 * times it may be shown at most (showCount, 0 for no limit).
 */
public class BubbleItemModel implements Serializable {

    public String bubbleId;
    public int position;
    public int showCount;
    public String text;
    public String icon;
    public String bgColor;
}
