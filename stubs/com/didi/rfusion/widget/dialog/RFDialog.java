// Stand-in for the maker's RFusion UI kit: its dialog, a plain Android dialog here.
package com.didi.rfusion.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class RFDialog extends Dialog {
    public RFDialog(Context context) {
        super(context);
    }
}
