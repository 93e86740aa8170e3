package com.didi.soda.order.component.evaluatedetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.soda.customer.base.ICustomerView;
import com.didi.soda.customer.foundation.rpc.entity.OrderEvaluationEntity;
import com.didi.soda.customer.foundation.util.ResourceHelper;
import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalFactory;
import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalView;
import com.didi.soda.customer.widget.support.CustomerAppCompatTextView;
import com.didi.soda.order.view.OrderEvaluateDetailContentView;
import com.didi.soda.order.view.OrderEvaluateHeaderInfoView;
import com.quavaro.R;

/**
 * A finished order's ratings: the shop's and the rider's, each with a header, the score, tags and
 * comment, or a "not rated" line; the error view with retry when they could not be loaded.
 * Fields are bound by OrderEvaluateDetailView_ViewBinding.
 */
public class OrderEvaluateDetailView extends ICustomerView<OrderEvaluateDetailPresenter> {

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
        return layoutInflater.inflate(R.layout.customer_component_order_evaluate_detail, viewGroup);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mBackView.setOnClickListener(v -> getPresenter().onBack());
    }

    void showEvaluation(OrderEvaluationEntity entity) {
        mAbnormalView.hide();
        mContentContainer.setVisibility(View.VISIBLE);
        mBusinessHeaderInfoView.setHeaderInfo(ResourceHelper.getString(R.string.customer_evaluation_business_title), entity.shopName);
        mRiderHeaderInfoView.setHeaderInfo(ResourceHelper.getString(R.string.customer_evaluation_rider_title), entity.riderName);
        showOne(entity.shopEvaluation, mBusinessScoreInfoView, mBusinessNoEvaluationTv);
        // An order picked up by the customer has no rider, so the rider part goes.
        mRiderRootContainer.setVisibility(entity.riderName == null ? View.GONE : View.VISIBLE);
        showOne(entity.riderEvaluation, mRiderScoreInfoView, mRiderNoEvaluationTv);
    }

    private void showOne(OrderEvaluationEntity.Evaluation evaluation, OrderEvaluateDetailContentView scoreView,
            CustomerAppCompatTextView noEvaluationTv) {
        noEvaluationTv.setVisibility(evaluation == null ? View.VISIBLE : View.GONE);
        scoreView.setVisibility(evaluation == null ? View.GONE : View.VISIBLE);
        if (evaluation != null) {
            scoreView.setScore(evaluation.score, evaluation.scoreDesc);
            scoreView.setTagList(evaluation.tagList);
            scoreView.setComment(evaluation.comment);
        }
    }

    void showError() {
        mContentContainer.setVisibility(View.GONE);
        mAbnormalView.show(TopGunAbnormalFactory.buildNoNetwork(v -> getPresenter().loadEvaluation()));
    }
}
