/*
 * Binds AbSearchSuggestionView's root layout and suggestion list from the inflated view at
 * construction, and clears them on unbind. The binding keeps its target until unbind, and a second
 * unbind throws.
 */
package com.didi.soda.search.component.suggestion;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.NovaRecyclerView;
import com.quavaro.R;

/**
 * Fills AbSearchSuggestionView's @BindView fields, as the butterknife processor would.
 */
public class AbSearchSuggestionView_ViewBinding implements Unbinder {
    private AbSearchSuggestionView target;

    @UiThread
    public AbSearchSuggestionView_ViewBinding(AbSearchSuggestionView target, View source) {
        this.target = target;
        // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the
        // view has another type.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.customer_search_linearlayout, "field 'mRoot'", ViewGroup.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.customer_component_search_suggestion_list, "field 'mList'", NovaRecyclerView.class);
    }

    @Override
    public void unbind() {
        AbSearchSuggestionView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // With target cleared, a repeated unbind hits the check above instead of clearing fields
        // twice.
        this.target = null;
        target.mRoot = null;
        target.mList = null;
    }
}
