/*
 * Lets the user type a free-text reference for the current pickup address, prefilled from the
 * model's additional info. onAttach binds the host activity as the
 * OnAddressReferenceChangedListener. OK sends the typed text to that listener, while cancel sends
 * nothing. Both buttons dismiss the dialog.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.quavaro.R;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;

/**
 * Dialog that allows the user to write a reference to the current address.
 * 
 */
public class EditAddressReferenceDialog extends DialogFragment implements
	OnClickListener {

    public interface OnAddressReferenceChangedListener {
	public void onAddressReferenceChanged(String reference);
    }

    private EditText editTextAddressReference;
    private OnAddressReferenceChangedListener listener;

    @Override
    public void onAttach(final Activity activity) {
	super.onAttach(activity);
	try {
	    // A host activity that does not implement OnAddressReferenceChangedListener fails here,
	    // with a message naming the activity.
	    listener = (OnAddressReferenceChangedListener) activity;
	} catch (final ClassCastException e) {
	    throw new ClassCastException(activity.toString()
		    + " must implement OnAddressReferenceChangedListener");
	}
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {

	View view = inflater.inflate(R.layout.dialog_address_reference,
		container);

	// Get resources
	editTextAddressReference = (EditText) view
		.findViewById(R.id.editTextAddressReference);

	// The field is prefilled only when the pickup info and its additional info both exist;
	// otherwise it keeps the layout's text.
	PickUpInfo pickUpInfo = Model.getPickUpInfo();
	if (pickUpInfo != null) {
	    String additionalInfo = pickUpInfo.getAdditionalInfo();
	    if (additionalInfo != null) {
		editTextAddressReference.setText(additionalInfo);
		// Puts the cursor after the prefilled text, so typing continues at the end. For a
		// 12-character reference, the selection is set to 12.
		editTextAddressReference
			.setSelection(editTextAddressReference.getText()
				.length());
	    }
	}
	final Button buttonOK = (Button) view.findViewById(R.id.buttonOK);
	final Button buttonCancel = (Button) view.findViewById(R.id.buttonCancel);

	// Set buttons callback
	buttonOK.setOnClickListener(this);
	buttonCancel.setOnClickListener(this);

	// Shows the keyboard at once, since the dialog exists to take typed text.
	getDialog().getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

	return view;
    }

    @Override
    public void onClick(final View v) {
	switch (v.getId()) {
	case R.id.buttonOK:
	    // The text is passed exactly as typed, including an empty string, and empty text is not
	    // treated differently.
	    String textInput = editTextAddressReference.getText().toString();
	    if (listener != null) {
		listener.onAddressReferenceChanged(textInput);
	    }
	    break;
	case R.id.buttonCancel:
	    break;
	}
	// Both buttons end here, so the dialog closes whether or not the reference changed.
	Dialog dialog = getDialog();
	if (dialog != null) {
	    dialog.dismiss();
	}
    }
}
