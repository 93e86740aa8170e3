package com.didi.component.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The ride pages' prompt: a title, a message and up to two buttons (positive, negative). One
 * instance is reused: build() starts a new prompt, the chained calls fill it, show() puts it up.
 * A button runs its action (if any) and closes the prompt.
 */
public class GlobalDialog extends DialogFragment {

    private String mTitle;
    private String mContent;
    private IButtonAction[] mActions = new IButtonAction[0];
    private boolean mPendingDismiss;

    /** Starts a new prompt on this instance: title, message and buttons are cleared. */
    public GlobalDialog build() {
        mTitle = null;
        mContent = null;
        mActions = new IButtonAction[0];
        mPendingDismiss = false;
        return this;
    }

    public GlobalDialog title(String title) {
        mTitle = title;
        return this;
    }

    public GlobalDialog content(String content) {
        mContent = content;
        return this;
    }

    public GlobalDialog actions(IButtonAction... actions) {
        mActions = actions == null ? new IButtonAction[0] : actions;
        return this;
    }

    /** True once the prompt was asked to close and has not gone yet. */
    public boolean isPendingDismiss() {
        return mPendingDismiss;
    }

    @Override
    public void dismiss() {
        mPendingDismiss = true;
        super.dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mContent);
        for (final IButtonAction action : mActions) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Runnable runnable = action.getAction();
                    if (runnable != null) {
                        runnable.run();
                    }
                    mPendingDismiss = true;
                }
            };
            if (action.getType() == IButtonAction.ButtonType.NEGATIVE) {
                builder.setNegativeButton(action.getName(), listener);
            } else {
                builder.setPositiveButton(action.getName(), listener);
            }
        }
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPendingDismiss = false;
    }

    /** A button of the prompt. */
    public interface IButtonAction {
        String getName();

        ButtonType getType();

        /** What the button does before the prompt closes; null for nothing. */
        Runnable getAction();

        enum ButtonType {
            POSITIVE, NEGATIVE
        }
    }

    /** A positive button that only closes the prompt. */
    public abstract static class PositiveButtonAction implements IButtonAction {
        @Override
        public ButtonType getType() {
            return ButtonType.POSITIVE;
        }

        @Override
        public Runnable getAction() {
            return null;
        }
    }
}
