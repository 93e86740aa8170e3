/*
 * Stateless singleton click listener that dismisses whichever RFDialog reports the click, so one
 * instance serves every dialog.
 */
package com.didi.soda.bill.component.bill

import com.didi.rfusion.widget.dialog.RFDialog
import com.didi.rfusion.widget.dialog.RFDialogInterface

internal object DismissDialogClickListener : RFDialogInterface.OnClickListener {
    override fun onClick(dialog: RFDialog) {
        dialog.dismiss()
    }
}
