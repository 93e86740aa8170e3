package com.didi.soda.search.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * The title above the shops recommended when a search finds few.
 */
public class RecommendBusinessTitleRvModel implements RecyclerModel {
    public String mTitle;
}
