package com.didiglobal.vamos.comp.confirm.form.option.seatcount.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.option.seatcount.presenter.AbsSeatCountPresenter;

/**
 * 乘客人数EST
 *
 */
public interface ISeatCountView extends IView<AbsSeatCountPresenter> {

    /**
     * 设置标题
     *
     * @param message
     */
    void setTitle(CharSequence message);

    /**
     * 设置标题下方的提示信息
     *
     * @param note
     */
    void setNote(CharSequence note);
}
