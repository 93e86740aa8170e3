package com.didi.soda.search.binder.model;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

/**
 * One suggested word, the typed text it was suggested for, and its place in the suggestion list.
 */
public class SearchSuggestionRvModel implements RecyclerModel {
    public String mWord;
    public String mSearchKey;
    public int mIndex;
    public String mSugId;
}
