// Stand-in for the number-privacy SDK's phone dialogs (call, confirm, teach and edit): one dialog
// showing a title, a phone number, a message, an optional number input and up to three buttons;
// the SDK's dialog classes below are this dialog under their own names.
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class NsPhoneDialog extends Dialog {

    public NsPhoneDialog(Context context) {
        super(context, R.style.Ns_Dialog_NoTitle);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String phone;
        private String message;
        private String hint;
        private boolean editable;
        private String positiveText;
        private String negativeText;
        private String modifyText;
        private DialogInterface.OnClickListener positive;
        private DialogInterface.OnClickListener negative;
        private DialogInterface.OnClickListener modify;
        private View.OnClickListener confirmClick;
        private View.OnClickListener cancelClick;
        private View.OnClickListener tipClick;
        private EditText edit;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIconTitle(String title) {
            return setTitle(title);
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setPhoneNum(String phone) {
            return setPhone(phone);
        }

        public Builder setContentMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setIconMessage(String message) {
            return setContentMessage(message);
        }

        public Builder setContent(String message) {
            return setContentMessage(message);
        }

        public Builder setTipTxt(String tip) {
            this.modifyText = tip;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            this.editable = true;
            return this;
        }

        protected Builder setEditable() {
            this.editable = true;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }

        public Builder setModifyPhoneClickListener(DialogInterface.OnClickListener listener) {
            modify = listener;
            return this;
        }

        public Builder setClickListener(View.OnClickListener listener) {
            confirmClick = listener;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            confirmClick = listener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener listener) {
            cancelClick = listener;
            return this;
        }

        public Builder setTipClickListener(View.OnClickListener listener) {
            tipClick = listener;
            return this;
        }

        public String getEditTextString() {
            return edit == null ? "" : edit.getText().toString();
        }

        public void showSoftPan() {
            if (edit != null) {
                edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }

        public Dialog create() {
            final NsPhoneDialog dialog = new NsPhoneDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.v_ns_phone_dialog, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            text(layout, R.id.ns_dialog_title, title);
            text(layout, R.id.ns_dialog_phone, phone);
            text(layout, R.id.ns_dialog_content, message);
            edit = layout.findViewById(R.id.ns_dialog_edit);
            edit.setVisibility(editable ? View.VISIBLE : View.GONE);
            edit.setHint(hint);
            if (modify != null || tipClick != null) {
                String label = modifyText != null ? modifyText
                        : context.getString(R.string.number_security_modify_text);
                button(layout, R.id.ns_dialog_modifyBtn, label, dialog, modify, DialogInterface.BUTTON_NEUTRAL, tipClick);
            } else {
                text(layout, R.id.ns_dialog_modifyBtn, modifyText);
            }
            String ok = positiveText != null ? positiveText
                    : confirmClick != null ? context.getString(R.string.number_security_dialog_call_text) : null;
            button(layout, R.id.ns_dialog_positiveBtn, ok, dialog, positive, DialogInterface.BUTTON_POSITIVE, confirmClick);
            String no = negativeText != null ? negativeText
                    : cancelClick != null ? context.getString(R.string.number_security_cancel_text) : null;
            button(layout, R.id.ns_dialog_negativeBtn, no, dialog, negative, DialogInterface.BUTTON_NEGATIVE, cancelClick);
            return dialog;
        }

        private static void text(View layout, int id, String value) {
            TextView view = layout.findViewById(id);
            view.setText(value);
            view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        }

        private static void button(View layout, int id, String label, final Dialog dialog,
                                   final DialogInterface.OnClickListener listener, final int which,
                                   final View.OnClickListener click) {
            text(layout, id, label);
            layout.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else if (click != null) {
                        click.onClick(v);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
