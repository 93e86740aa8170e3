// Stand-in for the maker's RFusion UI kit: the listeners of its dialog's buttons.
package com.didi.rfusion.widget.dialog;

public interface RFDialogInterface {
    /** A button of the dialog was tapped. */
    interface OnClickListener {
        void onClick(RFDialog dialog);
    }
}
