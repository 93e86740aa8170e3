package com.didi.soda.customer.foundation.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.didi.app.nova.skeleton.Navigator;
import com.didi.soda.customer.app.GlobalContext;
import com.quavaro.R;

/**
 * Dialogs of the food-delivery pages, shown over the page that asks.
 */
public final class DialogUtil {

    /** The dialog's confirm button was pressed; the listener closes the dialog. */
    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog);
    }

    private DialogUtil() {
    }

    /** Asks whether to delete an address; cancel just closes. */
    public static void showAddressDeleteDialog(Navigator navigator, final OnConfirmListener listener) {
        new AlertDialog.Builder(GlobalContext.getContext())
                .setMessage(R.string.customer_address_delete_confirm)
                .setNegativeButton(R.string.customer_address_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.customer_address_delete, (dialog, which) -> listener.onConfirm(dialog))
                .show();
    }
}
