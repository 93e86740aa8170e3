package com.didi.soda.home.topgun.model;

import java.io.Serializable;

/**
 * A selected choice as the feed request sends it: the filter and the choice.
 */
public class FilterItemParam implements Serializable {
    public String mFilterId;
    public String mItemId;
}
