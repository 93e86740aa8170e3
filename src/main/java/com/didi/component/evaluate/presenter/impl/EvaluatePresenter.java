/*
 * When added, reads the current order, sets the stars from its saved rating and asks for the
 * order's tip info. The tip amounts are shown only when the answer says to show them and the popup
 * is still added. submit sends the order id, the star level and the comment through Bff to
 * API_COMMENT. An answer with errno 0 marks the order as rated with those stars, shows a toast,
 * hides the "evaluate" popup and publishes "evaluate_submit_success". Any other answer, or a
 * network failure, only shows the retry toast and leaves the popup open.
 */
package com.didi.component.evaluate.presenter.impl;

import android.os.Bundle;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.evaluate.view.EvaluateView;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.core.model.response.DTSDKEvaluateModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;
import com.quavaro.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The rating popup: starts with the stars tapped on the rating card, shows the order's tip
 * amounts and sends the rating (stars and comment) to the rating server; a sent rating closes the
 * popup and tells the rating card ("evaluate_submit_success").
 */
public class EvaluatePresenter extends IPresenter<EvaluateView> {

    /**
     * The path of the rating call that Bff is asked to make.
     */
    static final String API_COMMENT = "iapetos/pComment";

    public EvaluatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        CarOrder order = CarOrderHelper.getOrder();
        // Without an order, neither the stars nor the tips are set.
        if (order == null) {
            return;
        }
        if (order.evaluateModel != null) {
            mView.setStars(order.evaluateModel.evaluateScore);
        }
        CarRequest.doGetTipInfo(mContext, order.oid, new ResponseListener<CarTipInfo>() {
            @Override
            public void onSuccess(CarTipInfo info) {
                // The mRemoved check drops tips that arrive after the popup closed. A hidden tip
                // info leaves the list empty.
                if (!mRemoved && info.isShow()) {
                    mView.setTips(info.feeItems);
                }
            }
        });
    }

    public void submit(final int stars, String comment) {
        final CarOrder order = CarOrderHelper.getOrder();
        // Nothing is sent below one star. A view rating of 0.5 truncates to 0 and is dropped here
        // too.
        if (order == null || stars < 1) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("oid", order.oid);
        params.put("level", stars);
        params.put("content", comment);
        Bff.call(new IBffProxy.Ability.Builder(mContext, API_COMMENT).setParams(params)
                .setCallback(new RpcService.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject answer) {
                        // A null answer, a missing errno or a non-zero errno all go through
                        // onFailure(null), so the user sees the same retry toast as for a network
                        // error.
                        if (answer == null || !answer.has("errno") || answer.get("errno").getAsInt() != 0) {
                            onFailure(null);
                            return;
                        }
                        if (order.evaluateModel == null) {
                            order.evaluateModel = new DTSDKEvaluateModel();
                        }
                        // Updates the in-memory order so the rating card finds it marked as rated,
                        // with the score just sent.
                        order.evaluateModel.evaluateMark = 1;
                        order.evaluateModel.evaluateScore = stars;
                        ToastHelper.showShortCompleted(mContext, mContext.getString(R.string.comments_sent));
                        // The popup is hidden first, then the rating card is told to refresh.
                        doPublish("event_hide_popup_component", "evaluate");
                        doPublish("evaluate_submit_success");
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastHelper.showShortError(mContext, mContext.getString(R.string.submit_fail_retry));
                    }
                }).build());
    }
}
