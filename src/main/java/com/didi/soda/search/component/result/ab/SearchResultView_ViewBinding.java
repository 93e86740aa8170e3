/*
 * Binds the layout views of a SearchResultView to its fields by id, and clears them again on
 * unbind. The constructor fails at once if any of the four views is missing or of the wrong type.
 * mShimmerView and mSearchResultLayout are not bound here, because the view sets them itself.
 */
package com.didi.soda.search.component.result.ab;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.NovaRecyclerView;
import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalView;
import com.quavaro.R;

public class SearchResultView_ViewBinding implements Unbinder {
  private SearchResultView target;

  public SearchResultView_ViewBinding(SearchResultView target, View source) {
    this.target = target;

    target.mSearchResultRv = Utils.findRequiredViewAsType(source, R.id.customer_custom_rv, "field 'mSearchResultRv'", NovaRecyclerView.class);
    target.mAbnormalView = Utils.findRequiredViewAsType(source, R.id.customer_custom_search_abnormal_view, "field 'mAbnormalView'", TopGunAbnormalView.class);
    target.mShimmerContainer = Utils.findRequiredViewAsType(source, R.id.customer_search_shimmer, "field 'mShimmerContainer'", FrameLayout.class);
    target.mShadow = Utils.findRequiredView(source, R.id.customer_search_shadow, "field 'mShadow'");
  }

  @Override
  public void unbind() {
    SearchResultView target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchResultRv = null;
    target.mAbnormalView = null;
    target.mShimmerContainer = null;
    target.mShadow = null;
  }
}
