/*
 * Shows a progress-style dialog while a call request is pending, with a cancel button as its only
 * control. onAttach binds the host activity as the OnCancelCallback. onCreateView inflates the
 * layout, fills the title and message from the "title" and "message" arguments, and keeps both
 * text views in fields so setTitle and setMessage can change them later. A click on cancel
 * notifies the host first and then dismisses the dialog.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.app.Activity;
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

public class CallingTaxisDialog extends DialogFragment implements OnClickListener {

	/**
	 * Host activity, bound in onAttach; onClick still checks it for null before use.
	 */
	private OnCancelCallback callback;
	/**
	 * Kept as fields so setTitle and setMessage can change the text after the view exists.
	 */
	private TextView titleView;
	private TextView msgView;

	public interface OnCancelCallback {
		/**
		 * Callback for when requested a call and the user decided to cancel the
		 * call request.
		 */
		public void onCallCancelled();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails when the host activity does not implement OnCancelCallback; the exception
		// is rethrown with a message that names the activity.
		try {
			callback = (OnCancelCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnCancelCallback");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates the layout
		View view = inflater.inflate(R.layout.dialog_calling_taxis, container);

		// Get resources and set button callback
		titleView = (TextView) view.findViewById(R.id.progressDialogTitle);
		msgView = (TextView) view.findViewById(R.id.progressDialogMessage);
		Button cancelButton = (Button) view.findViewById(R.id.buttonCancel);
		cancelButton.setOnClickListener(this);

		// Get arguments
		Bundle bundle = getArguments();
		// Without arguments, the texts from the layout stay as they are.
		if (bundle != null) {
			DialogArgumentUtil.setTextOfView(titleView, bundle, "title");
			DialogArgumentUtil.setTextOfView(msgView, bundle, "message");
		}

		// Set properties
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The back key cannot cancel the dialog, so the cancel button, which reports to the host,
		// is the only way out.
		setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		return view;
	}

	/**
	 * Before onCreateView has run, titleView is null and the title is dropped; it is not stored
	 * for later.
	 */
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setMessage(String message) {
		if (msgView != null) {
			msgView.setText(message);
		}
	}

	@Override
	public void onClick(View v) {
		// The host hears about the cancel before the dialog goes away.
		if (callback != null) {
			callback.onCallCancelled();
		}
		// The null check skips dismissal when the fragment has no dialog.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
