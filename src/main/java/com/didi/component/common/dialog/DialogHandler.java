package com.didi.component.common.dialog;

import com.didi.component.core.dialog.DialogInfo;

/**
 * Shows a page's dialogs, one at a time, and reports their buttons back to the page.
 */
public interface DialogHandler {

    void show(DialogInfo info);

    void dismiss(int dialogId);

    void dismissCurrent();

    boolean isDialogShowing();

    /** True when an open dialog took the back press. */
    boolean onBackPressed();
}
