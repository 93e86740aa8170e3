/*
 * Dialog with two option rows and a cancel button, built through the nested Builder. The caller
 * sets titles, hints, a title color and click listeners, then create inflates the layout and
 * applies only the values that were set, keeping the layout's defaults for the rest. A touch
 * reported as outside the dialog is tracked with TrackManager and dismisses it, while create turns
 * off the platform's own cancel on outside touch.
 */
package com.didi.sdk.numsecurity.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;
import com.didi.sdk.numsecurity.track.TrackManager;

import java.util.HashMap;
import java.util.Map;

public class NsCallDialog extends Dialog{

    public NsCallDialog(Context context) {
        super(context);
    }

    public NsCallDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NsCallDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_OUTSIDE is handled here: it logs "numpt_cancel_ck" with type "1" before
        // dismissing. Every other event goes to the default Dialog handling.
        if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("type","1");
            TrackManager.trackEvent("numpt_cancel_ck","", map,false);
            dismiss();
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each create call builds a new dialog from the current fields, so one builder can produce
     * several dialogs. Only setCancelListener returns the builder for chaining; the other setters
     * return nothing.
     */
    public static class Builder{

        private Context context;

        /**
         * -1 means no color was set, and create then keeps the layout's color. Since -1 is also
         * opaque white as an ARGB int, that color cannot be applied through this field.
         */
        private int firstBtnTitleColor = -1;

        private String firstBtnTitle;
        private String firstBtnHint;

        private String secondBtnTitle;
        private String secondBtnHint;

        private View.OnClickListener onFirstBtnClickListener;
        private View.OnClickListener  onSecondBtnClickListener;
        private View.OnClickListener  onCancelClickListener;

        public Builder(Context context) {
            this.context = context;
        }


        public void setFirstBtnTitle(String firstBtnTitle) {
            this.firstBtnTitle = firstBtnTitle;
        }

        public void setFirstBtnHint(String firstBtnHint) {
            this.firstBtnHint = firstBtnHint;
        }

        public void setSecondBtnTitle(String secondBtnTitle) {
            this.secondBtnTitle = secondBtnTitle;
        }

        public void setSecondBtnHint(String secondBtnHint) {
            this.secondBtnHint = secondBtnHint;
        }

        public void setFirstBtnTitleColor(int firstBtnTitleColor) {
            this.firstBtnTitleColor = firstBtnTitleColor;
        }

        public void setOnFirstBtnClickListener(View.OnClickListener onFirstBtnClickListener) {
            this.onFirstBtnClickListener = onFirstBtnClickListener;
        }

        public void setOnSecondBtnClickListener(View.OnClickListener onSecondBtnClickListener) {
            this.onSecondBtnClickListener = onSecondBtnClickListener;
        }

        public Builder setCancelListener(View.OnClickListener onCancelClickListener)
        {
            this.onCancelClickListener = onCancelClickListener;
            return this;
        }

        public NsCallDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NsCallDialog dialog = new NsCallDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_call_dialog, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView firstTitle = (TextView) layout.findViewById(R.id.tv_first_title);
            TextView tv_first_hint = (TextView) layout.findViewById(R.id.tv_first_hint);
            TextView tv_second_title = (TextView) layout.findViewById(R.id.tv_second_title);
            TextView tv_second_hint = (TextView) layout.findViewById(R.id.tv_second_hint);

            LinearLayout llFirstBtn = (LinearLayout) layout.findViewById(R.id.ll_first_btn);
            LinearLayout llSecondBtn= (LinearLayout) layout.findViewById(R.id.ll_second_btn);

            Button btnCancel= (Button) layout.findViewById(R.id.btn_cancel);
            // A custom cancel listener replaces the default one, so the dialog then closes only if
            // that listener dismisses it.
            if(this.onCancelClickListener != null)
            {
                btnCancel.setOnClickListener(this.onCancelClickListener);
            }
            else {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                    }
                });
            }

            // The option listeners are attached to the row layouts and receive the row view; they
            // do not dismiss the dialog themselves.
            if(this.onFirstBtnClickListener!=null){
                llFirstBtn.setOnClickListener(this.onFirstBtnClickListener);
            }
            if(this.onSecondBtnClickListener!=null){
                llSecondBtn.setOnClickListener(this.onSecondBtnClickListener);
            }
            // Null or empty texts leave whatever the layout already shows.
            if(!TextUtils.isEmpty(this.firstBtnTitle)){
                firstTitle.setText(this.firstBtnTitle);
            }
            if(!TextUtils.isEmpty(this.firstBtnHint)){
                tv_first_hint.setText(this.firstBtnHint);
            }
            if(!TextUtils.isEmpty(this.secondBtnTitle)){
                tv_second_title.setText(this.secondBtnTitle);
            }
            if(!TextUtils.isEmpty(this.secondBtnHint)){
                tv_second_hint.setText(this.secondBtnHint);
            }
            if(this.firstBtnTitleColor!=-1){
                firstTitle.setTextColor(this.firstBtnTitleColor);
            }

            // With this off, outside taps do not cancel the dialog through the platform, leaving
            // the reaction to them to onTouchEvent above.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;

        }
    }

}
