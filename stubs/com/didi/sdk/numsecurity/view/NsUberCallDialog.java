// Stand-in for the number-privacy SDK's NsUberCallDialog: the call dialog of the Uber-style flow (a NsPhoneDialog).
package com.didi.sdk.numsecurity.view;

import android.content.Context;

public class NsUberCallDialog extends NsPhoneDialog {

    public NsUberCallDialog(Context context) {
        super(context);
    }

    public static class Builder extends NsPhoneDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
