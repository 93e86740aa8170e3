// Stand-in for the number-privacy SDK's NsUberTeachDialog: the first-use guide of the Uber-style flow (a NsPhoneDialog).
package com.didi.sdk.numsecurity.view;

import android.content.Context;

public class NsUberTeachDialog extends NsPhoneDialog {

    public NsUberTeachDialog(Context context) {
        super(context);
    }

    public static class Builder extends NsPhoneDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
