// Stand-in for the card-binding SDK (a payment host): the dialogs of the add-card page.
package com.didi.payment.creditcard.global.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public final class GlobalDialogUtil {
    private GlobalDialogUtil() {
    }

    public static void showAddCardFailureGuideDialog(Activity activity, String title, String content, String left,
                                                     String right, View.OnClickListener leftListener,
                                                     View.OnClickListener rightListener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setNegativeButton(left, (d, w) -> leftListener.onClick(null))
                .setPositiveButton(right, (d, w) -> rightListener.onClick(null))
                .show();
    }

    public static void showCardUpdateDialog(Activity activity, View.OnClickListener confirmListener,
                                            View.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity).setMessage("Update this card?")
                .setPositiveButton(android.R.string.ok, (d, w) -> confirmListener.onClick(null))
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                })
                .show();
    }
}
