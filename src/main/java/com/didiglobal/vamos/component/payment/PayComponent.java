/*
 * Registers the vamos "vas_payment" payment popup and wires its presenter and view together.
 * onCreatePresenter builds a PresenterProxy for the order id taken from the "BUNDLE_KEY_SID"
 * extra. It then creates a GlobalPaymentPresenter with that proxy as its callback and links the
 * two. bind makes the real presenter the listener of the real payment view and hands the ViewProxy
 * to the proxy presenter.
 */
package com.didiglobal.vamos.component.payment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.vamos.component.payment.presenter.impl.GlobalPaymentPresenter;
import com.didiglobal.vamos.component.payment.proxy.PresenterProxy;
import com.didiglobal.vamos.component.payment.proxy.ViewProxy;

import global.didi.pay.IGlobalPayView;

/**
 * 支付弹层
 */
@ComponentRegister(product = "vamos", type = "vas_payment")
public class PayComponent extends AbsPayComponent {

    @Override
    protected void bind(ComponentParams params, ViewProxy viewProxy, IPresenter presenter) {
        IGlobalPayView realView = viewProxy.getRealView();
        setViewListener((PresenterProxy) presenter,realView);
        presenter.setIView(viewProxy);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        Context context = params.bizCtx.getContext();
        final Fragment parentFragment = params.getFragment();
        final String orderId = (String) params.getExtra("BUNDLE_KEY_SID");
        PresenterProxy presenterProxy = new PresenterProxy(context, orderId);

        // The fragment manager is read from the parent fragment, so params.getFragment() must not
        // be null here.
        GlobalPaymentPresenter presenter = new GlobalPaymentPresenter(context, parentFragment.getFragmentManager(), orderId, presenterProxy);
        presenter.setFragment(parentFragment);
        // This link must exist before bind runs, because bind reads the real presenter back
        // through getRealPresenter.
        presenterProxy.setRealPresenter(presenter);
        return presenterProxy;
    }

    private void setViewListener(PresenterProxy presenterProxy, IGlobalPayView realView) {
        realView.setListener(presenterProxy.getRealPresenter());
    }

}
