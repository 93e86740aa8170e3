/*
 * Builds a dialog in code with the CommonBottomDialog style: a white vertical column holding a
 * title, the PIN in large spaced digits, and one button. DialogBuilder takes the business context,
 * an optional ShowPinDialogInfo and an optional listener. build() creates the views and, when info
 * was set, fills them through update(). The button reports action 1 to the listener, while show,
 * dismiss and isShowing pass straight to the wrapped Dialog.
 */
package com.didi.component.common.pininput.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.app.BusinessContext;
import com.quavaro.R;

/**
 * Shows the passenger's PIN (which they tell the driver) in large digits under a title, with one
 * button; the button's press goes to the listener (action 1).
 */
public class ShowPinDialog {

    public interface DialogListener {
        void onAction(int action);
    }

    private final Dialog mDialog;
    private final TextView mTitle;
    private final TextView mPin;
    private final Button mButton;

    private ShowPinDialog(Context context, final DialogListener listener) {
        mDialog = new Dialog(context, R.style.CommonBottomDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        mTitle = new TextView(context);
        mPin = new TextView(context);
        // Size 32 is in sp, the default unit of TextView.setTextSize, and letter spacing 0.5 is in
        // ems, so the digits sit half a character width apart.
        mPin.setTextSize(32);
        mPin.setLetterSpacing(0.5f);
        mButton = new Button(context);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null when the builder never got one, and the press then does
                // nothing. Nothing here dismisses the dialog on a press, so the listener must do
                // that if needed.
                if (listener != null) {
                    listener.onAction(1);
                }
            }
        });
        root.addView(mTitle);
        root.addView(mPin);
        root.addView(mButton);
        mDialog.setContentView(root);
    }

    /** Shows the info's title, PIN and button text. */
    public void update(ShowPinDialogInfo info) {
        // info must not be null; build() checks this, but direct callers must check it themselves.
        mTitle.setText(info.getTitle());
        mPin.setText(info.getPin());
        mButton.setText(info.getButton());
        // Cancelability comes from the DialogInfo base and is reapplied on every update, deciding
        // whether back can cancel the dialog.
        mDialog.setCancelable(info.isCancelable());
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public static class DialogBuilder {
        private final BusinessContext mBizContext;
        private ShowPinDialogInfo mInfo;
        private DialogListener mListener;

        public DialogBuilder(BusinessContext bizContext) {
            mBizContext = bizContext;
        }

        public DialogBuilder setDialogInfo(ShowPinDialogInfo info) {
            mInfo = info;
            return this;
        }

        public DialogBuilder setListener(DialogListener listener) {
            mListener = listener;
            return this;
        }

        public ShowPinDialog build() {
            // mBizContext must be non-null here. Without info the dialog is still built, and its
            // texts stay empty until update is called.
            ShowPinDialog dialog = new ShowPinDialog(mBizContext.getContext(), mListener);
            if (mInfo != null) {
                dialog.update(mInfo);
            }
            return dialog;
        }
    }
}
