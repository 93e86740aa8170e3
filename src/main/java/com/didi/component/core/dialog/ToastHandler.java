/*
 * Turns a ToastInfo into an Android Toast shown with the context given at construction. ToastInfo
 * holds the message and a long flag, and its setters return the same object so calls can be
 * chained.
 */
package com.didi.component.core.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the toasts a page's presenters ask for.
 */
public class ToastHandler {

    private final Context mContext;

    public ToastHandler(Context context) {
        mContext = context;
    }

    public void showToast(ToastInfo info) {
        // A missing context, info or message shows nothing, so a ToastInfo made with no message is
        // dropped silently.
        if (mContext == null || info == null || info.getMessage() == null) {
            return;
        }
        // The long flag picks LENGTH_LONG; otherwise the toast uses LENGTH_SHORT.
        Toast.makeText(mContext, info.getMessage(),
                info.isLong() ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static class ToastInfo {

        private CharSequence mMessage;

        private boolean mLong;

        public ToastInfo() {
        }

        public ToastInfo(CharSequence message) {
            mMessage = message;
        }

        public CharSequence getMessage() {
            return mMessage;
        }

        public ToastInfo setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public boolean isLong() {
            return mLong;
        }

        /**
         * For example, new ToastInfo(msg).setLong(true) builds a long toast in one expression.
         */
        public ToastInfo setLong(boolean isLong) {
            mLong = isLong;
            return this;
        }
    }
}
