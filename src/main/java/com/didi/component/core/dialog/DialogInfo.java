package com.didi.component.core.dialog;

/**
 * A dialog a presenter asks its page to show, known by its id: the page reports the button
 * pressed back to the presenters with that id.
 */
public class DialogInfo {

    private final int mDialogId;

    private boolean mCancelable = true;

    public DialogInfo(int dialogId) {
        mDialogId = dialogId;
    }

    public int getDialogId() {
        return mDialogId;
    }

    public DialogInfo setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public boolean isCancelable() {
        return mCancelable;
    }
}
