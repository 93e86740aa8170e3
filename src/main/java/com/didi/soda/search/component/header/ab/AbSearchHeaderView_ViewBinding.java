/*
 * Assigns the search field, back icon and placeholder from the source view tree to the target's
 * fields. Each lookup is required and typed, so a missing or mismatched view fails during
 * construction. unbind nulls the fields again.
 */
package com.didi.soda.search.component.header.ab;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.customer.widget.text.IconTextView;
import com.didi.soda.search.component.header.SearchView;
import com.quavaro.R;

public class AbSearchHeaderView_ViewBinding implements Unbinder {

    private AbSearchHeaderView target;

    public AbSearchHeaderView_ViewBinding(AbSearchHeaderView target, View source) {
        this.target = target;

        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.customer_et_search, "field 'mSearchEt'", SearchView.class);
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.customer_iv_search_home_back, "field 'mBackIv'", IconTextView.class);
        target.mPlaceHolder = Utils.findRequiredView(source, R.id.customer_view_placeholder, "field 'mPlaceHolder'");
    }

    @Override
    public void unbind() {
        AbSearchHeaderView target = this.target;
        // A second unbind throws, because the first call cleared the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEt = null;
        target.mBackIv = null;
        target.mPlaceHolder = null;

    }
}
