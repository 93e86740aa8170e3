/*
 * Contract between the trip info presenter and its view. updateUI receives a typed model and a
 * from string; the other methods handle loading, the chat button, the unread badge and tips.
 */
package com.didiglobal.vamos.comp.tripinfo.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.comp.tripinfo.presenter.AbsTripinfoPresenter;

public interface ITripinfoView<T extends OasBaseObject> extends IView<AbsTripinfoPresenter> {

    void updateUI(T model, String from);

    void showLoading();

    void hideLoading();

    void setImButtonEnable(boolean enable);

    void afterInviteSuccess();

    void setImMsgUnreadCnt(int imCnt);

    void showTips(String msg);

    void removeTips();

}
