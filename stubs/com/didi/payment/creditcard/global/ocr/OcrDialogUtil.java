// Stand-in for the card-binding SDK (a payment host): asks whether to scan the card.
package com.didi.payment.creditcard.global.ocr;

import android.app.Activity;
import android.app.AlertDialog;

public final class OcrDialogUtil {
    /** The user's answer. */
    public interface Callback {
        void onOk();

        void onCancel();
    }

    private OcrDialogUtil() {
    }

    public static void showOrcConfirmDialog(Activity activity, Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Scan your card to confirm it")
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.onOk())
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onCancel())
                .show();
    }
}
