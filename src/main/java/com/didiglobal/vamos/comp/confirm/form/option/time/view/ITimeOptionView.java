/*
 * The time row's view contract, which adds one call for setting the title text.
 */
package com.didiglobal.vamos.comp.confirm.form.option.time.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.option.time.presenter.AbsTimeOptionPresenter;

public interface ITimeOptionView extends IView<AbsTimeOptionPresenter> {

    void setTitle(CharSequence title);

}
