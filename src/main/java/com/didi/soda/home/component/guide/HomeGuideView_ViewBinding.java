/*
 * Connects HomeGuideView's fields to the views of its inflated layout and later clears them. The
 * constructor looks up each required id in source and stores the view in the matching field,
 * naming that field in the error if a view is missing or of the wrong type. unbind nulls every
 * field.
 */
package com.didi.soda.home.component.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.customer.R;

public class HomeGuideView_ViewBinding implements Unbinder {
  private HomeGuideView target;

  @UiThread
  public HomeGuideView_ViewBinding(HomeGuideView target, View source) {
    this.target = target;

    target.mGuideBg = Utils.findRequiredViewAsType(source, R.id.customer_iv_home_guide_bg, "field 'mGuideBg'", ImageView.class);
    target.mBackView = Utils.findRequiredView(source, R.id.customer_itv_home_guide_back, "field 'mBackView'");
    target.mSkipWave = Utils.findRequiredView(source, R.id.customer_v_home_guide_skip_wave, "field 'mSkipWave'");
    target.mSkipView = Utils.findRequiredView(source, R.id.customer_v_home_guide_skip, "field 'mSkipView'");
    target.mLoginMaskView = Utils.findRequiredView(source, R.id.customer_v_home_guide_login_mask, "field 'mLoginMaskView'");
    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.customer_v_home_guide_login, "field 'mLoginView'", TextView.class);
    target.mGuideText = Utils.findRequiredViewAsType(source, R.id.customer_v_home_guide_text, "field 'mGuideText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeGuideView target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the view objects can no longer be reached through the
    // HomeGuideView.
    target.mGuideBg = null;
    target.mBackView = null;
    target.mSkipWave = null;
    target.mSkipView = null;
    target.mLoginMaskView = null;
    target.mLoginView = null;
    target.mGuideText = null;
  }
}
