/*
 * Binds mDishLayout on a HomeBusinessWithDishItemView after the parent binding has run, and clears
 * it on unbind before delegating upward.
 */
package com.didi.soda.home.topgun.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.quavaro.R;

public class HomeBusinessWithDishItemView_ViewBinding extends BaseBusinessItemView_ViewBinding {
  private HomeBusinessWithDishItemView target;

  @UiThread
  public HomeBusinessWithDishItemView_ViewBinding(HomeBusinessWithDishItemView target) {
    // Uses the item view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public HomeBusinessWithDishItemView_ViewBinding(HomeBusinessWithDishItemView target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is missing or is not a LinearLayout, naming the field in the message.
    target.mDishLayout = Utils.findRequiredViewAsType(source, R.id.customer_ll_dish_layout, "field 'mDishLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeBusinessWithDishItemView target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDishLayout = null;

    // The own field is cleared first, then the parent releases its bindings.
    super.unbind();
  }
}
