/*
 * Connects AbSearchEntrancePanelView's seven bound view fields to views found by id under a source
 * view, and clears them again. The constructor fills every field at once, so it must run before
 * the panel uses them. unbind nulls the same fields and can succeed only once per instance.
 */
package com.didi.soda.search.component.panel.ab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.nova.assembly.ui.flowlayout.NovaFlowLayout;
import com.didi.soda.customer.widget.text.IconTextView;
import com.quavaro.R;

public class AbSearchEntrancePanelView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks these bindings as cleared.
     */
    private AbSearchEntrancePanelView target;

    public AbSearchEntrancePanelView_ViewBinding(AbSearchEntrancePanelView target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is absent or the view has the
        // wrong type.
        target.mSearchRecommendTagFl = Utils.findRequiredViewAsType(source, R.id.customer_custom_recommend_tag, "field 'mSearchRecommendTagFl'", NovaFlowLayout.class);
        target.mSearchHistoryTagFl = Utils.findRequiredViewAsType(source, R.id.customer_custom_history_tag, "field 'mSearchHistoryTagFl'", NovaFlowLayout.class);
        target.mDeleteHistoryIv = Utils.findRequiredViewAsType(source, R.id.customer_iv_search_word_history_delete, "field 'mDeleteHistoryIv'", IconTextView.class);
        target.mSearchRecommendParentLayout = Utils.findRequiredView(source, R.id.customer_fl_search_recommend_layout, "field 'mSearchRecommendParentLayout'");
        target.mSearchHistoryParentLayout = Utils.findRequiredView(source, R.id.customer_fl_search_history_layout, "field 'mSearchHistoryParentLayout'");
        target.mSearchShopTagFl = Utils.findRequiredViewAsType(source, R.id.customer_custom_shops_tag, "field 'mSearchShopTagFl'", NovaFlowLayout.class);
        target.mSearchShopsParentLayout = Utils.findRequiredView(source, R.id.customer_fl_search_shops_layout, "field 'mSearchShopsParentLayout'");
    }

    @Override
    public void unbind() {
        AbSearchEntrancePanelView target = this.target;
        // A second call fails here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, panel methods that touch these fields would throw NullPointerException.
        target.mSearchRecommendTagFl = null;
        target.mSearchHistoryTagFl = null;
        target.mDeleteHistoryIv = null;
        target.mSearchRecommendParentLayout = null;
        target.mSearchHistoryParentLayout = null;
        target.mSearchShopTagFl = null;
        target.mSearchShopsParentLayout = null;
    }
}
