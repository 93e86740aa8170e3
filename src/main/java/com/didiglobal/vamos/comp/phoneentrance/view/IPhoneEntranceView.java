package com.didiglobal.vamos.comp.phoneentrance.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.phoneentrance.presenter.AbsPhoneEntrancePresenter;

/**
 * The call button of a trip card: enabled or greyed out, marked when the number is a virtual
 * (protected) one, and telling its listener when it is tapped.
 */
public interface IPhoneEntranceView extends IView<AbsPhoneEntrancePresenter> {

    void setOnPhoneEntranceClickListener(OnPhoneEntranceClickListener listener);

    void setEnable(boolean enable);

    void setPhoneClickable(boolean clickable);

    void setSecurityVisible(boolean visible);

    interface OnPhoneEntranceClickListener {
        void onPhoneEntranceClick();
    }
}
