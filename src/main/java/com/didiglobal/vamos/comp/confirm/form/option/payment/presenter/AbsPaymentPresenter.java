/*
 * Base presenter for the payment option row, bound to an IPaymentView; the view calls its
 * onClickView hook, which does nothing here.
 */
package com.didiglobal.vamos.comp.confirm.form.option.payment.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.payment.view.IPaymentView;

public class AbsPaymentPresenter extends IPresenter<IPaymentView> {

    public AbsPaymentPresenter(ComponentParams params) {
        super(params);
    }

    /**
     * view 被点击回调
     */
    public void onClickView() {
    }
}
