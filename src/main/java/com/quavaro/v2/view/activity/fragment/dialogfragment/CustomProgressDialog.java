/*
 * Inflates a progress layout with title and message views. setTitle and setMessage write straight
 * to the views once they exist; before that they store the text in the arguments, which
 * onCreateView applies when it inflates. The text can therefore be set before or after the dialog
 * is shown.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.util.DialogArgumentUtil;

/**
 * A spinner with a title and a message (from the "title" and "message" arguments) while work runs.
 */
public class CustomProgressDialog extends DialogFragment {

    private TextView titleView;
    private TextView messageView;

    public CustomProgressDialog() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress, container);
        titleView = (TextView) view.findViewById(R.id.progressDialogTitle);
        messageView = (TextView) view.findViewById(R.id.progressDialogMessage);
        Bundle bundle = getArguments();
        if (bundle != null) {
            DialogArgumentUtil.setTextOfView(titleView, bundle, "title");
            DialogArgumentUtil.setTextOfView(messageView, bundle, "message");
        }
        // getDialog is null when the fragment is embedded rather than shown as a dialog. The
        // no-title feature is requested before DialogFragment sets this view as the dialog's
        // content, and touches outside the dialog do not close it.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(false);
        }
        return view;
    }

    public void setTitle(final String title) {
        if (titleView != null) titleView.setText(title);
        else ensureArguments().putString("title", title);
    }

    public void setMessage(final String message) {
        if (messageView != null) messageView.setText(message);
        else ensureArguments().putString("message", message);
    }

    /**
     * Creates the arguments Bundle on first use, so text set before inflation has somewhere to
     * wait.
     */
    private Bundle ensureArguments() {
        if (getArguments() == null) setArguments(new Bundle());
        return getArguments();
    }
}
