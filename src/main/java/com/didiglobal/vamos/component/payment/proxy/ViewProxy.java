/*
 * Wraps a GlobalPaymentView so the component framework sees an IView. getView returns its Android
 * view, and getRealView exposes the payment view so the presenter can be set as its listener.
 * setPresenter does nothing.
 */
package com.didiglobal.vamos.component.payment.proxy;

import android.content.Context;
import android.view.View;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

import global.didi.pay.GlobalPaymentView;
import global.didi.pay.IGlobalPayView;

public class ViewProxy implements IView {
    private GlobalPaymentView paymentView;

    public ViewProxy(Context context) {
        paymentView = new GlobalPaymentView(context);
    }

    @Override
    public void setPresenter(IPresenter presenter) {

    }

    @Override
    public View getView() {
        return paymentView.getView();
    }

    public IGlobalPayView getRealView() {
        return paymentView;
    }
}
