package com.didi.soda.customer.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * A plain title line of a food-delivery list.
 */
public class CustomerSimpleTitleRvModel implements RecyclerModel {
    public final String mTitle;

    public CustomerSimpleTitleRvModel(String title) {
        mTitle = title;
    }
}
