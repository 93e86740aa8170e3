/*
 * Binds HomeGuidePage's container field by id from the page's root view, and clears it again on
 * unbind.
 */
package com.didi.soda.home.page;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.customer.R;

public class HomeGuidePage_ViewBinding implements Unbinder
{
  private HomeGuidePage target;

  @UiThread
  public HomeGuidePage_ViewBinding(HomeGuidePage target, View view)
  {
    this.target = target;
    // Throws if the id is absent or is not a FrameLayout, and the message names the field.
    target.mHomeGuideContainer = Utils.findRequiredViewAsType(view, R.id.customer_fl_home_topic_feed_container, "field 'mHomeGuideContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    HomeGuidePage target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the field means a second unbind hits the check above and throws.
    this.target = null;
    target.mHomeGuideContainer = null;
  }
}
