/*
 * One alert dialog is tracked at a time, with its id in mDialog and mDialogId, and -1 meaning
 * none. A NormalDialogInfo gets a title, a message and only the buttons whose text is given. A
 * LoadingDialogInfo gets a message and no buttons. A button press is reported to the group view
 * with the dialog id and the NormalDialogInfo button constant. Back closes the current dialog.
 */
package com.didi.component.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.didi.component.core.IGroupView;
import com.didi.component.core.dialog.DialogInfo;
import com.didi.sdk.app.BusinessContext;

/**
 * Shows {@link NormalDialogInfo}s as alert dialogs on the business's activity and tells the page
 * which button was pressed; showing a dialog closes the one before it.
 */
public class CommonDialogHandler implements DialogHandler {

    private final BusinessContext mBusinessContext;

    private final IGroupView mGroupView;

    private AlertDialog mDialog;

    /**
     * -1 means no dialog is tracked.
     */
    private int mDialogId = -1;

    public CommonDialogHandler(BusinessContext businessContext, IGroupView groupView) {
        mBusinessContext = businessContext;
        mGroupView = groupView;
    }

    @Override
    public void show(DialogInfo info) {
        if (info == null) {
            return;
        }
        Context context = mBusinessContext != null ? mBusinessContext.getContext() : null;
        // Without a business context or its context, nothing is shown and the previous dialog
        // stays open.
        if (context == null) {
            return;
        }
        // The previous dialog is closed before the new one is built, so only one is ever tracked.
        dismissCurrent();
        final int dialogId = info.getDialogId();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(info.isCancelable());
        if (info instanceof NormalDialogInfo) {
            NormalDialogInfo normal = (NormalDialogInfo) info;
            builder.setTitle(normal.getTitle()).setMessage(normal.getMessage());
            if (normal.getPositiveText() != null) {
                builder.setPositiveButton(normal.getPositiveText(), clickOf(dialogId, NormalDialogInfo.BUTTON_POSITIVE));
            }
            if (normal.getNegativeText() != null) {
                builder.setNegativeButton(normal.getNegativeText(), clickOf(dialogId, NormalDialogInfo.BUTTON_NEGATIVE));
            }
            if (normal.getNeutralText() != null) {
                builder.setNeutralButton(normal.getNeutralText(), clickOf(dialogId, NormalDialogInfo.BUTTON_NEUTRAL));
            }
        } else if (info instanceof LoadingDialogInfo) {
            builder.setMessage(((LoadingDialogInfo) info).getMessage());
        }
        mDialogId = dialogId;
        mDialog = builder.create();
        mDialog.show();
    }

    private DialogInterface.OnClickListener clickOf(final int dialogId, final int which) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int ignored) {
                // State is cleared before the page is told, so a dialog the page shows from
                // onDialogClicked stays tracked and is not wiped out afterwards.
                mDialog = null;
                mDialogId = -1;
                if (mGroupView != null) {
                    mGroupView.onDialogClicked(dialogId, which);
                }
            }
        };
    }

    @Override
    public void dismiss(int dialogId) {
        // Only the tracked id closes it; for example, dismiss(5) while dialog 7 is showing does
        // nothing.
        if (mDialogId == dialogId) {
            dismissCurrent();
        }
    }

    @Override
    public void dismissCurrent() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog is no longer showing, so a dialog closed some other way
        // leaves no stale reference.
        mDialog = null;
        mDialogId = -1;
    }

    @Override
    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to tell the caller that the back press was used to close the dialog.
        if (isDialogShowing()) {
            dismissCurrent();
            return true;
        }
        return false;
    }
}
