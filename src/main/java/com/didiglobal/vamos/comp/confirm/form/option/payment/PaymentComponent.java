/*
 * Builds the payment option component the same way as the note one. onCreateView inflates a
 * PaymentView into the given parent with the context from the params' business context.
 * onCreatePresenter builds a PaymentPresenter from the params. ComponentRegister tags it with
 * product "vamos" and type "vas_form_option_payment".
 */
package com.didiglobal.vamos.comp.confirm.form.option.payment;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.option.payment.presenter.AbsPaymentPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.payment.presenter.PaymentPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.payment.view.IPaymentView;
import com.didiglobal.vamos.comp.confirm.form.option.payment.view.PaymentView;

@ComponentRegister(product = "vamos", type = "vas_form_option_payment")
public class PaymentComponent extends BaseComponent<IPaymentView, AbsPaymentPresenter> {

    @Override
    protected IPaymentView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new PaymentView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected AbsPaymentPresenter onCreatePresenter(ComponentParams componentParams) {
        return new PaymentPresenter(componentParams);
    }
}
