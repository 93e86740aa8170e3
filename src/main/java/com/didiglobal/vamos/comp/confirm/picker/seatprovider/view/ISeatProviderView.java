/*
 * Contract the seat presenters use to drive the picker screen: title texts, picker range and
 * selection, friend toggle, confirm text and which left title icon is shown.
 */
package com.didiglobal.vamos.comp.confirm.picker.seatprovider.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.picker.seatprovider.presenter.AbsSeatProviderPresenter;

public interface ISeatProviderView extends IView<AbsSeatProviderPresenter> {
    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setMaxNum(int maxNum);

    void setDefNum(int selectNum);

    int getCurrentNum();

    void showRadioView(boolean show);

    void setRadioViewText(String value);

    void setRadioViewDef(boolean select);

    void setConfirmBtnText(String text);

    void setTitleLeftBtn(boolean isShow);
}
