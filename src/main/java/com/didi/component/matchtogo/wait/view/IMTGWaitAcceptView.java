/*
 * Declares the contract for the match-to-go wait-accept screen: a view that is filled from a
 * WaitAcceptModel and can be told a wait time in minutes.
 */
package com.didi.component.matchtogo.wait.view;

import com.didi.component.core.IView;
import com.didi.component.matchtogo.wait.AbsMTGWaitAcceptPresenter;
import com.didi.component.matchtogo.wait.model.WaitAcceptModel;

public interface IMTGWaitAcceptView extends IView<AbsMTGWaitAcceptPresenter> {

    void setWaitAccept(WaitAcceptModel acceptModel);

    void updateWaitTiem(int minutes);

}
