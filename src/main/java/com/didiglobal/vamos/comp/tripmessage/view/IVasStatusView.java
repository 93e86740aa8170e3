/*
 * View contract that an AbsVasStatusPresenter drives to show a status block made of a title and a
 * content line. Each line has its own visibility, its own text and its own warning-style flag.
 */
package com.didiglobal.vamos.comp.tripmessage.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.tripmessage.presenter.AbsVasStatusPresenter;

public interface IVasStatusView extends IView<AbsVasStatusPresenter> {

    /*********************************  show/hide ****************************************/
    void setTitleVisible(boolean visible);

    void setContentVisible(boolean visible);


    /********************************* text *********************************************/
    void setTitleText(String text);

    void setContentText(String text);

    /********************************* style ********************************************/
    void setTitleWarning(boolean warning);

    void setContentWarning(boolean warning);


}
