package com.didi.travel.psnger.model.response.newbubbleParams;

import java.io.Serializable;
import java.util.List;

/**
 * The tip bubbles of one car of the estimate.
 */
public class CarBubbleModule implements Serializable {

    public List<BubbleItemModel> bubbleList;
}
