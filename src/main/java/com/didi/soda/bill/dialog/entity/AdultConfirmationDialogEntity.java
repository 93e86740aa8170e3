/*
 * Holds up to three dialog texts: a confirmation, a cancel confirmation and an alert. It reports
 * which of them are present, and a dialog counts only when its entity is non-null with a non-empty
 * msg.
 */
package com.didi.soda.bill.dialog.entity;

import android.text.TextUtils;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

public class AdultConfirmationDialogEntity implements IEntity {

    private static final long serialVersionUID = 7471011765098160288L;

    public DialogContentEntity confirm;

    public DialogContentEntity cancelConfirm;

    public DialogContentEntity alert;

    public boolean hasConfirmDialog() {
        return (confirm != null && !TextUtils.isEmpty(confirm.msg));
    }

    public boolean hasCancleConfirmDialog() {
        return (cancelConfirm != null && !TextUtils.isEmpty(cancelConfirm.msg));
    }

    public boolean hasAlertDialog() {
        return (alert != null && !TextUtils.isEmpty(alert.msg));
    }


    /**
     * True only for an alert on its own, e.g. confirm null, cancelConfirm with an empty msg, and
     * alert with msg set.
     */
    public boolean justHasAlertDialog () {
        return !hasConfirmDialog() && !hasCancleConfirmDialog() && hasAlertDialog();
    }

}
