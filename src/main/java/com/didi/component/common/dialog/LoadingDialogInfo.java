package com.didi.component.common.dialog;

import com.didi.component.core.dialog.DialogInfo;

/**
 * A waiting dialog: a message while a request runs, without buttons.
 */
public class LoadingDialogInfo extends DialogInfo {

    private CharSequence mMessage;

    public LoadingDialogInfo(int dialogId) {
        super(dialogId);
    }

    public LoadingDialogInfo setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public CharSequence getMessage() {
        return mMessage;
    }
}
