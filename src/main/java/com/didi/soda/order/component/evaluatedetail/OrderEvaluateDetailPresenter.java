package com.didi.soda.order.component.evaluatedetail;

import com.didi.soda.customer.base.ICustomerPresenter;
import com.didi.soda.customer.foundation.rpc.CustomerRpcManagerProxy;
import com.didi.soda.customer.foundation.rpc.entity.OrderEvaluationEntity;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;
import com.didi.soda.customer.foundation.rpc.net.SFRpcException;

/**
 * Loads the ratings of the order named by the page's "orderId" and hands them to the view.
 */
public class OrderEvaluateDetailPresenter extends ICustomerPresenter<OrderEvaluateDetailView> {

    public static final String KEY_ORDER_ID = "orderId";

    @Override
    protected void onCreate() {
        super.onCreate();
        loadEvaluation();
    }

    void loadEvaluation() {
        String orderId = getScopeContext().getBundle().getString(KEY_ORDER_ID);
        CustomerRpcManagerProxy.get().fetchOrderEvaluation(orderId, new CustomerRpcCallback<OrderEvaluationEntity>() {
            @Override
            public void onRpcSuccess(OrderEvaluationEntity result, long cacheTime) {
                if (result == null) {
                    getLogicView().showError();
                } else {
                    getLogicView().showEvaluation(result);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                getLogicView().showError();
            }
        });
    }

    void onBack() {
        getScopeContext().getNavigator().finish();
    }
}
