/*
 * Binds HomeFilterView's four layout fields by id from the given root view, and nulls all of them
 * on unbind.
 */
package com.didi.soda.home.topgun.component.filter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.customer.R;
import com.didi.soda.home.topgun.component.filter.panel.FilterPanelLayout;

public class HomeFilterView_ViewBinding implements Unbinder
{
  private HomeFilterView target;

  @UiThread
  public HomeFilterView_ViewBinding(HomeFilterView target, View view)
  {
    this.target = target;
    // Each typed lookup throws if its id is absent or has the wrong type, and the message names
    // the field.
    target.mHeaderFloatContainer = Utils.findRequiredViewAsType(view, R.id.customer_ll_home_header_float, "field 'mHeaderFloatContainer'", LinearLayout.class);
    target.mFilterPanel = Utils.findRequiredViewAsType(view, R.id.customer_ll_home_filter_container, "field 'mFilterPanel'", FilterPanelLayout.class);
    // The shadow is looked up as a plain View, so no type check or cast is applied.
    target.mShadowView = Utils.findRequiredView(view, R.id.customer_home_filter_shadow, "field 'mShadowView'");
    target.mShimmerContainer = Utils.findRequiredViewAsType(view, R.id.customer_fl_home_filter_shimmer_container, "field 'mShimmerContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    HomeFilterView target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind reaches the check above and throws
    // instead of clearing again.
    this.target = null;
    target.mHeaderFloatContainer = null;
    target.mFilterPanel = null;
    target.mShadowView = null;
    target.mShimmerContainer = null;
  }
}
