/*
 * Connects eleven view fields of OrderEvaluateDetailView to children of a source view by id, and
 * releases them again. The constructor looks each id up inside the source and casts where the
 * field needs a concrete type. unbind nulls every field and may run only once.
 */
package com.didi.soda.order.component.evaluatedetail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalView;
import com.didi.soda.customer.widget.support.CustomerAppCompatTextView;
import com.didi.soda.order.view.OrderEvaluateDetailContentView;
import com.didi.soda.order.view.OrderEvaluateHeaderInfoView;
import com.quavaro.R;

public class OrderEvaluateDetailView_ViewBinding implements Unbinder {
  private OrderEvaluateDetailView target;

  @UiThread
  public OrderEvaluateDetailView_ViewBinding(OrderEvaluateDetailView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // message names the field concerned.
    target.mBusinessHeaderInfoView = Utils.findRequiredViewAsType(source, R.id.customer_business_header_info, "field 'mBusinessHeaderInfoView'", OrderEvaluateHeaderInfoView.class);
    target.mRiderHeaderInfoView = Utils.findRequiredViewAsType(source, R.id.customer_rider_header_info, "field 'mRiderHeaderInfoView'", OrderEvaluateHeaderInfoView.class);
    target.mBusinessScoreInfoView = Utils.findRequiredViewAsType(source, R.id.customer_business_score_info, "field 'mBusinessScoreInfoView'", OrderEvaluateDetailContentView.class);
    target.mRiderScoreInfoView = Utils.findRequiredViewAsType(source, R.id.customer_rider_score_info, "field 'mRiderScoreInfoView'", OrderEvaluateDetailContentView.class);
    target.mAbnormalView = Utils.findRequiredViewAsType(source, R.id.customer_custom_evaluation_abnormal, "field 'mAbnormalView'", TopGunAbnormalView.class);
    target.mBusinessNoEvaluationTv = Utils.findRequiredViewAsType(source, R.id.customer_tv_business_no_evaluation, "field 'mBusinessNoEvaluationTv'", CustomerAppCompatTextView.class);
    target.mRiderNoEvaluationTv = Utils.findRequiredViewAsType(source, R.id.customer_tv_rider_no_evaluation, "field 'mRiderNoEvaluationTv'", CustomerAppCompatTextView.class);
    // These four are looked up as plain Views, without a cast.
    target.mContentContainer = Utils.findRequiredView(source, R.id.customer_sv_content_container, "field 'mContentContainer'");
    target.mBackView = Utils.findRequiredView(source, R.id.customer_iv_page_back, "field 'mBackView'");
    target.mRiderRootContainer = Utils.findRequiredView(source, R.id.customer_rider_evaluate_container, "field 'mRiderRootContainer'");
    target.mBusinessRootContainer = Utils.findRequiredView(source, R.id.customer_business_evaluate_container, "field 'mBusinessRootContainer'");
  }

  @Override
  public void unbind() {
    // Keeps a local reference so this.target can be cleared before the fields.
    OrderEvaluateDetailView target = this.target;
    // Calling unbind twice fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the target holding no references to the old child views.
    target.mBusinessHeaderInfoView = null;
    target.mRiderHeaderInfoView = null;
    target.mBusinessScoreInfoView = null;
    target.mRiderScoreInfoView = null;
    target.mAbnormalView = null;
    target.mBusinessNoEvaluationTv = null;
    target.mRiderNoEvaluationTv = null;
    target.mContentContainer = null;
    target.mBackView = null;
    target.mRiderRootContainer = null;
    target.mBusinessRootContainer = null;
  }
}
