package com.didi.soda.search.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * A title over a part of the search results that can be expanded to show all of it.
 */
public class SearchAdjustableTitleRvModel implements RecyclerModel {
    public String mTitle;
    /** The part shows only some of its items; the title offers to show them all. */
    public boolean mCanExpend;
}
