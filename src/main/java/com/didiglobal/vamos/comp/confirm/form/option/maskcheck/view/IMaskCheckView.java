/*
 * View contract the presenter uses to show, hide, label and check the mask option. The
 * implementation's setCheck also recolors the label.
 */
package com.didiglobal.vamos.comp.confirm.form.option.maskcheck.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.option.maskcheck.presenter.AbsMaskCheckPresenter;

public interface IMaskCheckView extends IView<AbsMaskCheckPresenter> {
    void setText(String text);

    void setTextColor(int color);

    boolean isChecked();

    void setCheck(boolean isCheck);

    void setVisibility(int visibility);
}
