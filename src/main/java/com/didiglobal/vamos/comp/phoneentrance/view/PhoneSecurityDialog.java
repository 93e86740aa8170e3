/*
 * Gson model of the notice dialog's content. The Builder gathers the title, both button texts and
 * their listeners. build() hands the Builder to a new dialog, and onCreateDialog later reads it to
 * inflate the layout and wire the two buttons. The dialog reads nothing until it is created, so
 * the Builder must be attached before the dialog is shown.
 */
package com.didiglobal.vamos.comp.phoneentrance.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.view.dialog.AlertDialogBase;
import com.quavaro.R;

/**
 * The one-time notice before a call to a virtual (protected) number: a title and two buttons,
 * cancel and call. Made with its {@link Builder}.
 */
public class PhoneSecurityDialog extends AlertDialogBase {

    public interface OnCancelClickedListener {
        void onCancelClicked(PhoneSecurityDialog dialog);
    }

    public interface OnConfirmClickedListener {
        void onConfirmClicked(PhoneSecurityDialog dialog);
    }

    /**
     * Set only by Builder.build; every text and listener the view shows is read from it at
     * creation time, not copied.
     */
    private Builder mBuilder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mBuilder == null) {
            // Re-created by the system without its builder: nothing to show, so close it.
            dismiss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(requireContext());
        // Inflated with a null root because dialog.setContentView supplies the parent afterwards.
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.vas_phone_security_dialog, null);
        ((TextView) content.findViewById(R.id.vas_phone_security_title)).setText(mBuilder.mTitle);
        TextView cancel = content.findViewById(R.id.vas_phone_security_cancel);
        TextView confirm = content.findViewById(R.id.vas_phone_security_confirm);
        cancel.setText(mBuilder.mCancelText);
        confirm.setText(mBuilder.mConfirmText);
        // A listener given for this button replaces the default dismiss, so it must close the
        // dialog itself; the dialog passes itself in for that.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.mCancelListener != null) {
                    mBuilder.mCancelListener.onCancelClicked(PhoneSecurityDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // Same rule as the cancel button: with a listener the dialog stays open unless the
        // listener dismisses it.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.mConfirmListener != null) {
                    mBuilder.mConfirmListener.onConfirmClicked(PhoneSecurityDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        dialog.setContentView(content);
        return dialog;
    }

    /**
     * Unset texts stay null, and TextView.setText(null) shows an empty label, so a button without
     * setCancelListener or setConfirmListener is blank.
     */
    public static class Builder {
        private CharSequence mTitle;
        private CharSequence mCancelText;
        private CharSequence mConfirmText;
        private OnCancelClickedListener mCancelListener;
        private OnConfirmClickedListener mConfirmListener;

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * Text and listener are set together; a null listener keeps the text and leaves dismiss as
         * the tap's action.
         */
        public Builder setCancelListener(CharSequence text, OnCancelClickedListener listener) {
            mCancelText = text;
            mCancelListener = listener;
            return this;
        }

        public Builder setConfirmListener(CharSequence text, OnConfirmClickedListener listener) {
            mConfirmText = text;
            mConfirmListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog that holds this same Builder, so setter calls made before a
         * dialog is created change what it shows.
         */
        public PhoneSecurityDialog build(android.content.Context context) {
            PhoneSecurityDialog dialog = new PhoneSecurityDialog();
            dialog.mBuilder = this;
            return dialog;
        }
    }
}
