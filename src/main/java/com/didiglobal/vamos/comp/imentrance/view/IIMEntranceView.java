package com.didiglobal.vamos.comp.imentrance.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.imentrance.presenter.AbsIMEntrancePresenter;

/**
 * The chat button of a trip card: enabled or greyed out, with the count of unread messages, and
 * telling its listener when it is tapped.
 */
public interface IIMEntranceView extends IView<AbsIMEntrancePresenter> {

    void setOnIMEntranceClickListener(OnIMEntranceClickListener listener);

    void setEnable(boolean enable);

    /** Shows the count of unread messages; 0 hides it. */
    void setUnreadCount(int count);

    interface OnIMEntranceClickListener {
        void onIMEntranceClick();
    }
}
