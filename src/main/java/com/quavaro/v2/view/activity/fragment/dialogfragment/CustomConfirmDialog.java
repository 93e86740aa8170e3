/*
 * A two-button confirm dialog whose button texts and actions come from the caller rather than the
 * host activity. setPositiveButton and setNegativeButton store a text and a callback in fields,
 * and update the button at once if it already exists. onCreateView applies any stored texts after
 * inflating, so the setters work whether they are called before or after the view is created. The
 * title and message come from the "title" and "message" arguments. A click runs the matching
 * callback, if one is set, and then dismisses the dialog.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.util.DialogArgumentUtil;

/**
 * Modification of {@link CustomOkDialog} to include a cancel button.
 * 
 */
public class CustomConfirmDialog extends DialogFragment implements
	OnClickListener {

    /**
     * Action for one button's click; it takes no arguments because each button has its own
     * instance.
     */
    public interface ButtonCallBack {
	public void onClick();
    }

    /**
     * Null until onCreateView assigns them; the setters check this.
     */
    private Button positiveButton, negativeButton;
    /**
     * Stored so that texts set before the view exists are applied in onCreateView.
     */
    private String positiveButtonText, negativeButtonText;
    /**
     * Either may be null, in which case that button only dismisses the dialog.
     */
    private ButtonCallBack positiveCallback, negativeCallback;

    /**
     * Empty public constructor, which the framework needs in order to re-create the fragment.
     */
    public CustomConfirmDialog() {
    }

    /**
     * Defines positive button's text and callback.
     * 
     * @param text
     *            Positive button's text.
     * @param callback
     *            Positive button's callback.
     */
    public void setPositiveButton(final String text,
	    final ButtonCallBack callback) {
	positiveButtonText = text;
	// Before onCreateView only the field is set; onCreateView applies it later.
	if (positiveButton != null) {
	    positiveButton.setText(positiveButtonText);
	}
	positiveCallback = callback;
    }

    /**
     * Defines negative button's text and callback.
     * 
     * @param text
     *            Negative button's text.
     * @param callback
     *            Negative button's callback.
     */
    public void setNegativeButton(final String text,
	    final ButtonCallBack callback) {
	negativeButtonText = text;
	// Same deferral as the positive button: the text lands in the field and reaches the view in
	// onCreateView.
	if (negativeButton != null) {
	    negativeButton.setText(negativeButtonText);
	}
	negativeCallback = callback;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.dialog_confirm, container);

	// Get resources and set button callback
	final TextView titleView = (TextView) view
		.findViewById(R.id.progressDialogTitle);
	final TextView msgView = (TextView) view
		.findViewById(R.id.progressDialogMessage);
	positiveButton = (Button) view.findViewById(R.id.buttonOK);
	negativeButton = (Button) view.findViewById(R.id.buttonCancel);
	positiveButton.setOnClickListener(this);
	negativeButton.setOnClickListener(this);

	// Get value from arguments
	final Bundle bundle = getArguments();
	if (bundle != null) {
	    DialogArgumentUtil.setTextOfView(titleView, bundle, "title");
	    DialogArgumentUtil.setTextOfView(msgView, bundle, "message");
	}

	// Set buttons' text
	if (positiveButtonText != null) {
	    positiveButton.setText(positiveButtonText);
	}
	if (negativeButtonText != null) {
	    negativeButton.setText(negativeButtonText);
	}

	// Set properties
	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	// The back key and outside touches cannot close the dialog, so only the two buttons can.
	setCancelable(false);
	getDialog().setCanceledOnTouchOutside(false);

	return view;
    }

    @Override
    public void onClick(final View v) {
	switch (v.getId()) {
	case R.id.buttonCancel:
	    if (negativeCallback != null) {
		negativeCallback.onClick();
	    }
	    break;
	case R.id.buttonOK:
	    if (positiveCallback != null) {
		positiveCallback.onClick();
	    }
	    break;
	}

	// Dismissal comes after the callback for both buttons.
	Dialog dialog = getDialog();
	if (dialog != null) {
	    dialog.dismiss();
	}
    }

}
