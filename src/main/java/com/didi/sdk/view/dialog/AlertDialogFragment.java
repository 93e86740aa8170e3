/*
 * Shows a dialog whose layout is built in code from the settings a Builder collects. create()
 * hands the Builder object itself to a new fragment, and onCreateDialog reads it only when the
 * dialog is made, so Builder calls made after create() but before the dialog is made still show.
 * The fragment keeps the Builder only in a field, not in its arguments or saved state, so a
 * fragment recreated by the framework has none and dismisses itself. Once built, the two buttons
 * are kept in fields and can be fetched afterwards.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * The app's alert dialog: optional icon, title and message (or a content view), and up to two
 * buttons; the default button is shown bold. Made with its {@link Builder}.
 */
public class AlertDialogFragment extends DialogFragment {

    /** Told which button of which dialog was pressed. */
    public interface OnClickListener {
        /**
         * selected is the Button that was tapped; when a listener is set, closing the dialog is up
         * to it.
         */
        void onClick(AlertDialogFragment fragment, View selected);
    }

    private Builder params;

    /**
     * Null until buildView runs, and stays null when no positive text was given; getPositiveButton
     * returns it as is.
     */
    private Button positiveButton;

    private Button negativeButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // No params means the fragment was not made by create() or was rebuilt by the framework,
        // so an empty dialog is returned and dismissed rather than built from nothing.
        if (params == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        dialog.setContentView(buildView(requireContext()));
        // Both are set because touching outside the dialog and pressing back are cancelled by
        // separate switches.
        dialog.setCanceledOnTouchOutside(params.cancelable);
        setCancelable(params.cancelable);
        return dialog;
    }

    private View buildView(Context context) {
        // 20dp in pixels, e.g. 40px at density 2.0; the bottom gets half, 20px, since the button
        // row sits there.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // Children go in this order: title, message, content view, button row; an empty or null
        // title or message adds no view.
        if (!TextUtils.isEmpty(params.title)) {
            TextView title = new TextView(context);
            title.setText(params.title);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(18);
            // The title is kept to one line unless setSupprtMullineTitle(true) was called.
            if (!params.multilineTitle) {
                title.setSingleLine(true);
            }
            root.addView(title);
        }
        if (!TextUtils.isEmpty(params.message)) {
            TextView message = new TextView(context);
            message.setText(params.message);
            message.setTextSize(15);
            root.addView(message);
        }
        if (params.contentView != null) {
            // A View can have only one parent, so a content view still inside another layout, as
            // on a second show from the same Builder, is taken out first; otherwise addView would
            // throw.
            if (params.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.contentView.getParent()).removeView(params.contentView);
            }
            root.addView(params.contentView);
        }
        LinearLayout buttons = new LinearLayout(context);
        // Buttons sit at the end side, and the negative one is added first, so it sits before the
        // positive one.
        buttons.setGravity(Gravity.END);
        if (params.negativeText != null) {
            // positiveDefault starts false, so without setPositiveButtonDefault the negative
            // button is the bold one; a null text adds no button, while an empty text still adds
            // one.
            negativeButton = button(context, params.negativeText, params.negativeListener, !params.positiveDefault);
            buttons.addView(negativeButton);
        }
        if (params.positiveText != null) {
            positiveButton = button(context, params.positiveText, params.positiveListener, params.positiveDefault);
            buttons.addView(positiveButton);
        }
        root.addView(buttons);
        return root;
    }

    private Button button(Context context, CharSequence text, final OnClickListener listener, boolean isDefault) {
        Button button = new Button(context);
        button.setText(text);
        if (isDefault) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open until the listener dismisses it; without
                // one, a tap only dismisses it.
                if (listener != null) {
                    listener.onClick(AlertDialogFragment.this, v);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        return button;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    /** Collects what the dialog shows; create() makes the dialog. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View contentView;
        private AlertController.IconType icon;
        private int iconRes;
        private CharSequence positiveText;
        private OnClickListener positiveListener;
        private CharSequence negativeText;
        private OnClickListener negativeListener;
        private boolean positiveDefault;
        private boolean cancelable = true;
        private boolean closeVisible;
        private boolean multilineTitle;
        private boolean linkIconVisible = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            // Resource overloads look the string up at once through the Builder's context and then
            // act as the CharSequence setters.
            return setTitle(context.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setIcon(AlertController.IconType icon) {
            this.icon = icon;
            return this;
        }

        public Builder setIcon(int resId) {
            iconRes = resId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            return setPositiveButton(text, null);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            // A null listener makes this button only dismiss the dialog.
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, OnClickListener listener) {
            return setPositiveButton(context.getString(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, OnClickListener listener) {
            return setNegativeButton(context.getString(resId), listener);
        }

        /** The positive button is the default one. */
        public Builder setPositiveButtonDefault() {
            positiveDefault = true;
            return this;
        }

        public Builder setNegativeButtonDefault() {
            // Makes the negative button bold again, the same as never calling
            // setPositiveButtonDefault.
            positiveDefault = false;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCloseVisible(boolean visible) {
            closeVisible = visible;
            return this;
        }

        public Builder setSupprtMullineTitle(boolean multiline) {
            multilineTitle = multiline;
            return this;
        }

        public Builder setLinkIconVisible(boolean visible) {
            linkIconVisible = visible;
            return this;
        }

        public AlertDialogFragment create() {
            AlertDialogFragment fragment = new AlertDialogFragment();
            fragment.params = this;
            return fragment;
        }
    }
}
