/*
 * Hosts the search-suggestion list as a recycler view inside a root layout that can be shown or
 * hidden. Two item binders are registered on the list, and each one gets its own thin divider
 * decoration.
 */
package com.didi.soda.search.component.suggestion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.app.nova.support.view.recyclerview.view.INovaRecyclerView;
import com.didi.app.nova.support.view.recyclerview.view.NovaRecyclerView;
import com.didi.soda.customer.blocks.view.BlocksItemLineDecoration;
import com.didi.soda.customer.foundation.util.ResourceHelper;
import com.didi.soda.home.topgun.binder.HomeRecyclerBinder;
import com.didi.soda.search.binder.AbSearchSuggestionBinder;
import com.quavaro.R;

public class AbSearchSuggestionView extends Contract.AbsSearchSuggestionView {
    @BindView(R.id.customer_search_linearlayout)
    ViewGroup mRoot;
    @BindView(R.id.customer_component_search_suggestion_list)
    NovaRecyclerView mList;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // The last argument is true, so the layout is attached to the container, and the container
        // itself is returned rather than the inflated child.
        return inflater.inflate(R.layout.customer_component_search_ab_suggestion, container, true);
    }

    @Override
    protected INovaRecyclerView generateNovaRecyclerView() {
        return mList;
    }

    @Override
    protected void initItemBinders() {
        // Each binder builds its own decorator instance, so the two item types do not share one
        // decoration object.
        registerBinder(new AbSearchSuggestionBinder(getScopeContext(), getSuggestionItemDecorator()));
        registerBinder(new HomeRecyclerBinder(getScopeContext(), getSuggestionItemDecorator()));
    }

    @Override
    void setSearchSuggestionLayoutVisibility(int visibility) {
        // The bound view may be absent before binding, so showing or hiding the layout is skipped
        // quietly until the root exists.
        if (mRoot != null) {
            mRoot.setVisibility(visibility);
        }
    }

    @Override
    public void setupNovaRecyclerView(INovaRecyclerView novaRecyclerView) {
        super.setupNovaRecyclerView(novaRecyclerView);
        // Runs after the base setup, so decorations are switched on for the list only once the
        // parent has finished configuring it.
        mList.setItemDecorationEnable(true);
    }

    private ItemDecorator getSuggestionItemDecorator() {
        // The divider gets a grey color and three pixel sizes converted from dp for this context:
        // 0.5 and two values of 16.
        return new BlocksItemLineDecoration(ResourceHelper.getColor(R.color.rf_color_gery_5_90_E5E5E5), DisplayUtils
                .dip2px(getContext(), 0.5f), DisplayUtils.dip2px(getContext(), 16f), DisplayUtils.dip2px(getContext(), 16f));
    }
}
