// Stand-in for the number-privacy SDK's NsDriverTeachDialog: the driver's first-use guide (a NsPhoneDialog).
package com.didi.sdk.numsecurity.view;

import android.content.Context;

public class NsDriverTeachDialog extends NsPhoneDialog {

    public NsDriverTeachDialog(Context context) {
        super(context);
    }

    public static class Builder extends NsPhoneDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
