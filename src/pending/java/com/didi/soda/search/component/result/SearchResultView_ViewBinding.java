/*
 * Connects a SearchResultView to two child views found by id under a root view, and later clears
 * them. The constructor stores the target and assigns its recycler view and abnormal view fields.
 * Unbind nulls those fields and drops the target, so it works only once.
 */
package com.didi.soda.search.component.result;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.NovaRecyclerView;
import com.didi.soda.customer.widget.abnormal.AbnormalView;
import com.quavaro.R;

public class SearchResultView_ViewBinding implements Unbinder {
    private SearchResultView target;

    public SearchResultView_ViewBinding(SearchResultView searchResultView, View view) {
        this.target = searchResultView;
        // The quoted text names the field in the error raised when the id is absent or the view
        // has another type.
        searchResultView.mSearchResultRv = Utils.findRequiredViewAsType(view, R.id.customer_custom_rv, "field 'mSearchResultRv'", NovaRecyclerView.class);
        searchResultView.mAbnormalView = Utils.findRequiredViewAsType(view, R.id.customer_custom_search_abnormal_view, "field 'mAbnormalView'", AbnormalView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        SearchResultView searchResultView = this.target;
        if (searchResultView != null) {
            this.target = null;
            searchResultView.mSearchResultRv = null;
            searchResultView.mAbnormalView = null;
            return;
        }
        // Reached when unbind is called again after the target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
