// Stand-in for the number-privacy SDK's NsTeachDialog: the first-use guide that shows the protected number (a NsPhoneDialog).
package com.didi.sdk.numsecurity.view;

import android.content.Context;

public class NsTeachDialog extends NsPhoneDialog {

    public NsTeachDialog(Context context) {
        super(context);
    }

    public static class Builder extends NsPhoneDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
