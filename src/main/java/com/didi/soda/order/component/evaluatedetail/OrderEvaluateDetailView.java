/*
 * Inflates the rating-detail layout and declares package-visible references to its shop and rider
 * parts; the class has no logic of its own beyond supplying the layout.
 */
package com.didi.soda.order.component.evaluatedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.soda.customer.base.ICustomerPresenter;
import com.didi.soda.customer.base.ICustomerView;
import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalView;
import com.didi.soda.customer.widget.support.CustomerAppCompatTextView;
import com.didi.soda.order.view.OrderEvaluateDetailContentView;
import com.didi.soda.order.view.OrderEvaluateHeaderInfoView;
import com.quavaro.R;

/**
 * Rating detail of a finished order: the shop's and the rider's side, each a header, the score
 * or a "no rating" text; the fields are bound by OrderEvaluateDetailView_ViewBinding.
 */
public class OrderEvaluateDetailView extends ICustomerView<ICustomerPresenter> {

    /**
     * These fields have no initializer and nothing in this class assigns them, so they stay null
     * until bound after inflation; code that reads them earlier gets null.
     */
    OrderEvaluateHeaderInfoView mBusinessHeaderInfoView;
    OrderEvaluateHeaderInfoView mRiderHeaderInfoView;
    OrderEvaluateDetailContentView mBusinessScoreInfoView;
    OrderEvaluateDetailContentView mRiderScoreInfoView;
    TopGunAbnormalView mAbnormalView;
    CustomerAppCompatTextView mBusinessNoEvaluationTv;
    CustomerAppCompatTextView mRiderNoEvaluationTv;
    View mContentContainer;
    View mBackView;
    View mRiderRootContainer;
    View mBusinessRootContainer;

    @NonNull
    @Override
    protected View inflateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // With a non-null root, inflate(resource, root) attaches the inflated layout to viewGroup
        // and returns viewGroup itself, not the layout's own root view.
        return layoutInflater.inflate(R.layout.customer_component_order_evaluate_detail, viewGroup);
    }
}
