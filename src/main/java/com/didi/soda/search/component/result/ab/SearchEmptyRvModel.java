/*
 * Recycler list item model with no behavior that carries a single public string, mText.
 */
package com.didi.soda.search.component.result.ab;

import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;

public class SearchEmptyRvModel implements RecyclerModel {
    public String mText;
}
