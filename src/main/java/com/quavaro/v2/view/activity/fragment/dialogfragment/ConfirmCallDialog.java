/*
 * Asks the user to confirm a pickup address, shown from the "addressLine" and "city" arguments,
 * with yes and no buttons. onAttach binds the host activity as the AddressConfirmedCallback, and
 * onCreateView routes both buttons to this fragment. onClick tells the host only on yes, and
 * either button then dismisses the dialog. The no button sends nothing to the host, so declining
 * is visible only as the dialog closing.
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

public class ConfirmCallDialog extends DialogFragment implements OnClickListener {

	private AddressConfirmedCallback callback;

	public interface AddressConfirmedCallback {
		/**
		 * Callback for when the user wants to confirm the given address.
		 */
		public void addressConfirmed();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement AddressConfirmedCallback fails here, with a
		// message naming the activity.
		try {
			callback = (AddressConfirmedCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement AddressConfirmedCallback");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_confirm_call, container);

		// Get resources
		TextView textViewAddress = (TextView) view
				.findViewById(R.id.textViewAddress);
		TextView textViewCity = (TextView) view.findViewById(R.id.textViewCity);
		Button positiveButton = (Button) view.findViewById(R.id.buttonYes);
		Button negativeButton = (Button) view.findViewById(R.id.buttonNo);

		// Set buttons callback
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);

		// Get value from arguments
		Bundle bundle = getArguments();
		if (bundle != null) {
			DialogArgumentUtil.setTextOfView(textViewAddress, bundle,
					"addressLine");
			DialogArgumentUtil.setTextOfView(textViewCity, bundle,
					"city");
		}

		// Set properties
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside touches cannot close the dialog, so the user has to answer yes
		// or no.
		setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener, and the view id picks the branch. Any other id goes
		// straight to dismissal.
		switch (v.getId()) {
		case R.id.buttonYes:
			if (callback != null) {
				callback.addressConfirmed();
			}
			break;
		case R.id.buttonNo:
			break;
		}
		// Runs after either branch, so both buttons close the dialog.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
