/*
 * Contract between the confirm-address presenter and its view, covering titles, the address row,
 * loading states, the confirm button and the top banner.
 */
package com.didiglobal.vamos.comp.confirm.confirmaddress.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.confirmaddress.presenter.AbsConfirmAddressPresenter;

public interface IConfirmAddressView extends IView<AbsConfirmAddressPresenter> {
    void setTitle(CharSequence title);

    void setSubTitle(CharSequence subTitle);
    void showSubTitle();
    void hideSubTitle();
    void setSubTitleColor(int color);

    void setContent(CharSequence content);
    void enableContent(boolean enable);

    void showLoading();
    void stopLoading();

    void enableConfirm(boolean enable);
    void setConfirmText(CharSequence content);

    /**
     * 顶部显示banner
     * @param title
     * @param title1
     */
    void setBannerData(String title, String title1);

    /**
     * Dot loading replaces the confirm button label; each show should be followed by a hide that
     * restores it.
     */
    void showDotLoading();
    void hideDotLoading();
}
