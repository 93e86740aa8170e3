/*
 * Alert-style dialog built through the nested Builder. A title, a content message and up to two
 * buttons are set as strings or string resources. create inflates the layout, fills in the texts
 * and hides the title and buttons when they were not provided. Button clicks are forwarded to
 * DialogInterface.OnClickListener callbacks with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class NsDialog extends Dialog {


    public NsDialog(Context context) {
        super(context);
    }

    public NsDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Every setter returns the builder, so calls can be chained, and each create builds a new
     * dialog from the current fields.
     */
    public static class Builder{

        private Context context;
        private String mTitle;
        private String mPositiveBtnTxt;
        private String mNegativeBtnTxt;
        private String mContent;
        private OnClickListener mPositiveBtnListener;
        private OnClickListener mNegativeBtnListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setContentMessage(String content){
            mContent = content;
            return this;
        }

        public Builder setContentMessage(int contentId){
            // This and the other resource overloads need a plain string resource: Context.getText
            // returns a styled CharSequence that is not a String for resources with markup, and
            // the cast then fails.
            mContent = (String) context.getText(contentId);
            return this;
        }

        public Builder setTitle(int tilteId){
            mTitle = (String) context.getText(tilteId);
            return this;
        }

        public Builder setTitle(String title){
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(int txtId, OnClickListener listener){
            mPositiveBtnTxt = (String) context.getText(txtId);
            mPositiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String txt, OnClickListener listener){
            mPositiveBtnTxt = txt;
            mPositiveBtnListener = listener;
            return this;
        }


        public Builder setNegativeButton(int txtId, OnClickListener listener){
            mNegativeBtnTxt = (String) context.getText(txtId);
            mNegativeBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String txt, OnClickListener listener){
            mNegativeBtnTxt = txt;
            mNegativeBtnListener = listener;
            return this;
        }


        public NsDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsDialog dialog = new NsDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_dialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(mTitle);
            // A button with null text is hidden with GONE, while an empty string still shows the
            // button.
            if(mPositiveBtnTxt!=null){
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(mPositiveBtnTxt);
                //判空
                if(null != mPositiveBtnListener){
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setOnClickListener(
                            new View.OnClickListener() {
                                // mPositiveBtnListener is read from the builder when the click
                                // happens, not when create runs, so changing the builder's
                                // listener later changes what this dialog calls. The dialog is not
                                // dismissed unless the listener does it.
                                public void onClick(View v) {
                                    mPositiveBtnListener.onClick(dialog,BUTTON_POSITIVE );
                                }
                            });
                }
            }else{
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(View.GONE);
            }


            if(mNegativeBtnTxt!=null){
                ((TextView) layout.findViewById(R.id.ns_dialog_negativeBtn)).setText(mNegativeBtnTxt);
                //判空
                if(null != mNegativeBtnListener) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_negativeBtn)).setOnClickListener(
                            new View.OnClickListener() {
                                // The negative listener is read at click time in the same way and
                                // is passed BUTTON_NEGATIVE.
                                public void onClick(View v) {
                                    mNegativeBtnListener.onClick(dialog,BUTTON_NEGATIVE);

                                }
                            });
                }
            }else{
                layout.findViewById(R.id.ns_dialog_negativeBtn).setVisibility(View.GONE);
            }

            // With no content the layout's own text stays.
            if (mContent != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(mContent);
            }

            // A null or empty title, which setText above shows as empty text, hides the title
            // view.
            if (TextUtils.isEmpty(mTitle)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_title)).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
