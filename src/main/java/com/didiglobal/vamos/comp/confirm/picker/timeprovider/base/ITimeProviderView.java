/*
 * View calls the time-picker presenter needs: title and subtitle text, confirm label,
 * close-or-back icon, loading state and the success-or-error display.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.base;

import com.didi.component.core.IView;

public interface ITimeProviderView<P extends AbsTimeProviderPresenter> extends IView<P> {

    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setConfirmBtnText(String btnText);

    void setTitleLeftBtn(boolean needBack);

    void showNormalView(boolean isSuc);

    void performLoadingAnimation();

    void stopLoadingAnimation();

}
