package com.didi.soda.search.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * The title above the found shops that do not deliver to the chosen address.
 */
public class OutOfDeliveryTitleRvModel implements RecyclerModel {
    /** How many shops are out of delivery range. */
    public int mNum;
    public String mBusinessName;
}
