package com.didi.component.core;

import com.didi.component.core.dialog.DialogInfo;
import com.didi.component.core.dialog.ToastHandler;

/**
 * View of a whole page (a template fragment): it shows the dialogs and toasts that the page's
 * presenters ask for and tells them which dialog button was pressed.
 */
public interface IGroupView<P extends PresenterGroup> extends IView<P> {

    void showDialog(DialogInfo info);

    boolean isDialogShowing();

    void dismissDialog(int dialogId);

    void onDialogClicked(int dialogId, int which);

    void showToast(ToastHandler.ToastInfo info);

    void setTitle(String title);

    void setBackVisible(boolean visible);
}
