// Stand-in for the number-privacy SDK's NsUberEditDialog: the number input of the Uber-style flow (a NsPhoneDialog).
package com.didi.sdk.numsecurity.view;

import android.content.Context;

public class NsUberEditDialog extends NsPhoneDialog {

    public NsUberEditDialog(Context context) {
        super(context);
    }

    public static class Builder extends NsPhoneDialog.Builder {
        public Builder(Context context) {
            super(context);
            setEditable();
        }
    }
}
