/*
 * Holds the three texts the PIN dialog displays, on top of what its DialogInfo base carries, such
 * as the id. Each setter returns this so calls can chain.
 */
package com.didi.component.common.pininput.dialog;

import com.didi.component.core.dialog.DialogInfo;

/** What the PIN dialog shows: the passenger's PIN under a title, and the button's text. */
public class ShowPinDialogInfo extends DialogInfo {

    /**
     * Unset fields stay null, which TextView.setText shows as empty text.
     */
    private String mPin;
    private String mTitle;
    private String mButton;

    public ShowPinDialogInfo(int dialogId) {
        super(dialogId);
    }

    public ShowPinDialogInfo setPin(String pin) {
        mPin = pin;
        return this;
    }

    public String getPin() {
        return mPin;
    }

    public ShowPinDialogInfo setTitle(String title) {
        mTitle = title;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public ShowPinDialogInfo setButton(String button) {
        mButton = button;
        return this;
    }

    public String getButton() {
        return mButton;
    }
}
