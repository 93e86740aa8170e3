// Stand-in for the number-privacy SDK's NsDialogForChangeNumber: the passenger's confirm-and-call dialog with a change-number link (a NsPhoneDialog).
package com.didi.sdk.numsecurity.view;

import android.content.Context;

public class NsDialogForChangeNumber extends NsPhoneDialog {

    public NsDialogForChangeNumber(Context context) {
        super(context);
    }

    public static class Builder extends NsPhoneDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
