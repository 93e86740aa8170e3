package com.didiglobal.vamos.component.payment.proxy;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.IPresenter;
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.model.PayState;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.vamos.component.payment.presenter.impl.GlobalPaymentPresenter;

/**
 * The framework's presenter of the pay popup: it hands the page's lifecycle on to the real pay
 * presenter and gives it the real pay view once the framework binds the view proxy. A back press
 * closes the popup as its close button does.
 */
public class PresenterProxy extends IPresenter<ViewProxy> implements IViewCallback {
    private static final String TAG = "PresenterProxy";
    private final String mOrderId;
    private GlobalPaymentPresenter mRealPresenter;

    public PresenterProxy(Context context, String orderId) {
        super(context);
        mOrderId = orderId;
    }

    public void setRealPresenter(GlobalPaymentPresenter presenter) {
        mRealPresenter = presenter;
    }

    public GlobalPaymentPresenter getRealPresenter() {
        return mRealPresenter;
    }

    @Override
    public void setIView(ViewProxy view) {
        super.setIView(view);
        if (mRealPresenter != null && view != null) {
            mRealPresenter.setView(view.getRealView());
        }
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        if (mRealPresenter != null) {
            mRealPresenter.onAdd(arguments != null ? arguments : new Bundle());
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mRealPresenter != null) {
            mRealPresenter.onRemove();
        }
    }

    @Override
    protected boolean onBackPressed(BackType type) {
        if (mRealPresenter == null) {
            return false;
        }
        mRealPresenter.onClose();
        return true;
    }

    @Override
    public void onPayStateChanged(PayState state) {
        OasLog.d(TAG, "order " + mOrderId + " pay state " + state);
    }
}
