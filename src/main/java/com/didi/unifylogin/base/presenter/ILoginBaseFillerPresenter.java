/*
 * Base presenter extended with a no-argument goFillNextInfo step for filler pages.
 */
package com.didi.unifylogin.base.presenter;

public interface ILoginBaseFillerPresenter extends ILoginBasePresenter {

    void goFillNextInfo();
}
