// Stand-in for the maker's generic template kit: callbacks of a server-configured dialog, all defaulting to "not handled".
package com.didi.global.globalgenerickit.config;

import com.didi.global.globaluikit.dialog.LEGOBaseAlertDialogFragment;

public class GGKConfigCallbackAdapter {
    /** A button of the dialog was pressed; true when handled. */
    public boolean alertClickLis(LEGOBaseAlertDialogFragment fragment, ButtonModel model, String url) {
        return false;
    }
}
