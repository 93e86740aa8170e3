/*
 * Declares what an info card view must offer its AbsInfoCardPresenter: numeric ids 1 to 5 select a
 * child container to fill, and two flags show or hide the phone/IM and operation panels.
 */
package com.didiglobal.vamos.comp.infocard.view;

import android.view.ViewGroup;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.infocard.presenter.AbsInfoCardPresenter;

public interface IInfoCardView extends IView<AbsInfoCardPresenter> {

    int CONTAINER_PSGER_INFO = 1;
    int CONTAINER_DRIVER_INFO = 2;
    int CONTAINER_PHONE = 3;
    int CONTAINER_IM = 4;
    int CONTAINER_OPERATION = 5;

    ViewGroup getContainer(int id);

    void showPhoneAndImView(boolean show);

    void showOperationPanelView(boolean show);
}
