/*
 * Wraps a plain Dialog created at construction and passes content, show and dismiss through to it.
 * The dialog's dismiss event is forwarded to whichever drawer listener is set at that moment.
 */
package com.didi.global.globaluikit.drawer;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Bottom drawer of the LEGO kit, shown over the current screen.
 */
public class LEGODrawer {
    private final Dialog dialog;
    private LEGODrawerDismissListener dismissListener;

    public LEGODrawer(Context context) {
        dialog = new Dialog(context);
        // The listener is read when the dismiss happens, so it can be set or replaced after
        // construction. A null listener is skipped.
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
    }

    public void setContentView(View content) {
        dialog.setContentView(content);
    }

    public void setDismissListener(LEGODrawerDismissListener listener) {
        this.dismissListener = listener;
    }

    public LEGODrawer show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Dismisses only while showing, so calling it again does nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
