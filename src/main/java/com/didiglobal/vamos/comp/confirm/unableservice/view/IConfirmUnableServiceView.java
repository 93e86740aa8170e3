/*
 * Contract the unable-service presenter uses to push title and subtitle text into its view.
 */
package com.didiglobal.vamos.comp.confirm.unableservice.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.unableservice.presenter.AbsUnableServicePresenter;

public interface IConfirmUnableServiceView extends IView<AbsUnableServicePresenter> {

    void setTitle(CharSequence title);

    void setSubTitle(CharSequence subTitle);
}
