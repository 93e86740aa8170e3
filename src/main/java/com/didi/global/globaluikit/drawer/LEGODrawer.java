package com.didi.global.globaluikit.drawer;

import android.app.Dialog;
import android.content.Context;

/**
 * Bottom drawer of the LEGO kit, shown over the current screen.
 */
public class LEGODrawer {
    private final Dialog dialog;
    private LEGODrawerDismissListener dismissListener;

    public LEGODrawer(Context context) {
        dialog = new Dialog(context);
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public void setDismissListener(LEGODrawerDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
