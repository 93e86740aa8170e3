/*
 * View contract for the rider-count option; the presenter reaches the view only through setTitle.
 */
package com.didiglobal.vamos.comp.confirm.form.option.ridercount.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.option.ridercount.presenter.AbsRiderCountPresenter;

/**
 * 乘客人数EST
 *
 */
public interface IRiderCountView extends IView<AbsRiderCountPresenter> {

    void setTitle(CharSequence message);
}
