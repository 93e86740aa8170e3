/*
 * A dialog fragment reports that an entered address was not found. Closing it with the button, a
 * touch outside, cancel or the back key hands the AddressInputInfo from its arguments back to the
 * host activity, which onAttach requires to implement AddressEditorListener.
 */
package com.quavaro.v2.view.activity.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.util.AndroidUtils;

/**
 * Dialog para indicar que o endereço inserido é inválido
 * 
 */
public class InvalidAddressDialog extends DialogFragment implements View.OnClickListener,
		DialogInterface.OnCancelListener, DialogInterface.OnKeyListener {
	
	public interface AddressEditorListener {
		void editAddress(AddressInputInfo inputInfo);
	}

	/**
	 * Assigned in onAttach before any click or cancel can reach editAddress.
	 */
	AddressEditorListener listener;

	/**
	 * An empty public constructor lets the framework recreate the fragment, with its input
	 * restored from the arguments.
	 */
	public InvalidAddressDialog() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the dialog_ok layout, whose title and message views carry progressDialog ids.
		int theme = R.layout.dialog_ok;
		View view = inflater.inflate(theme, container);
		
		TextView titleText = (TextView) view.findViewById(R.id.progressDialogTitle);
		TextView messageText = (TextView) view.findViewById(R.id.progressDialogMessage);
		
		Button buttonOk = (Button) view.findViewById(R.id.buttonOK);
		buttonOk.setOnClickListener(this);
		
		titleText.setText(R.string.invalidAddress);
		messageText.setText(R.string.addressNoFound);
		buttonOk.setText(R.string.edit);
		
		// Must run before the dialog's content is set, and onCreateView comes before that.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCancelable(true);
		// A touch outside cancels the dialog, which reaches onCancel and so editAddress.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().setOnCancelListener(this);
		getDialog().setOnKeyListener(this);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (AddressEditorListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with the activity's name, so a host that lacks the interface fails on
			// attach with a readable message.
			throw new ClassCastException(activity.toString()
					+ " must implement AddressEditorListener");
		}
	}

	@Override
	public void onClick(View v) {
		// The button and cancel paths do the same thing, dismissing and then handing the input
		// back.
		AndroidUtils.dismissDialogSafely(getDialog());
		editAddress();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AndroidUtils.dismissDialogSafely(getDialog());
		editAddress();
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// cancel() goes through onCancel, so the back key also ends in editAddress; returning
			// true stops default back handling.
			dialog.cancel();
			consumed = true;
		}

		return consumed;
	}

	private void editAddress() {
		// The key must match the one Dialogs.showInvalidAddressDialog stores.
		AddressInputInfo inputInfo = (AddressInputInfo) getArguments().getSerializable("inputInfo");
		listener.editAddress(inputInfo);
	}

}
