/*
 * What the payment presenter draws on the row: an icon from a URL, a label, and a tip bubble it
 * can clear.
 */
package com.didiglobal.vamos.comp.confirm.form.option.payment.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.option.payment.presenter.AbsPaymentPresenter;

public interface IPaymentView extends IView<AbsPaymentPresenter> {

    void setPayIcon(String url);

    void setPayText(String msg);

    void setTips(String tips);

    void clearTips();
}
