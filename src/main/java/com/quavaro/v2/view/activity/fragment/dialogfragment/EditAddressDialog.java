/*
 * A form dialog for editing the pickup address in four fields: street, number, city and
 * neighborhood. onCreateView fills the fields from an AddressInputInfo passed under "inputInfo",
 * or else from the model's pickup info, or else leaves them empty. OK checks only that the street
 * is not blank, then reports the input to the host as a new valid or invalid address. The cancel
 * button, the back key and cancelling the dialog all report onNewAddressCanceled. The places
 * button opens PlacesActivity. Every button click then dismisses the dialog through
 * AndroidUtils.dismissDialogSafely.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.quavaro.R;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.util.AndroidUtils;
import com.quavaro.v2.view.activity.PlacesActivity;

/**
 * Dialog that allows the user to edit the input text for the pickup's address.
 * 
 */
public class EditAddressDialog extends DialogFragment implements
	OnClickListener, OnCancelListener, OnKeyListener {

    /**
     * Host callbacks, bound in onAttach; the cast there throws when the host activity does not
     * implement them.
     */
    public interface EditAddressDialogListener {
	public void onNewAddress(AddressInputInfo newAddress);

	public void onNewInvalidAddress(AddressInputInfo invalidAddress);

	public void onNewAddressCanceled();
    }

    private EditText editTextAddress, editTextNumber, editTextCity,
	    editTextNeighborhood;
    private EditAddressDialogListener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.dialog_editaddress, container);

	// Get resources and set buttons' callback
	final Button buttonOK = (Button) v.findViewById(R.id.buttonOK);
	buttonOK.setOnClickListener(this);
	Button buttonCancel = (Button) v.findViewById(R.id.buttonCancel);
	buttonCancel.setOnClickListener(this);
	editTextAddress = (EditText) v.findViewById(R.id.editTextAddress);
	editTextNumber = (EditText) v.findViewById(R.id.editTextNumber);
	editTextCity = (EditText) v.findViewById(R.id.editTextCity);
	// Pressing Done on the keyboard in the city field acts as a press of OK. Returning true marks
	// the action as handled; other actions return false and get default handling.
	editTextCity.setOnEditorActionListener(new OnEditorActionListener() {
	    @Override
	    public boolean onEditorAction(final TextView v, final int actionId,
		    final KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
		    buttonOK.performClick();
		    result = true;
		}
		return result;
	    }
	});
	editTextNeighborhood = (EditText) v
		.findViewById(R.id.editTextNeighborhood);
	ImageButton bPlaces = (ImageButton) v.findViewById(R.id.buttonPlaces);
	bPlaces.setOnClickListener(this);

	// Get info
	PickUpInfo pickUpInfo = Model.getPickUpInfo();
	Bundle bundle = getArguments();

	// Defines edittext's text and focus
	if (bundle != null
		&& bundle.getSerializable("inputInfo") != null) {
	    AddressInputInfo inputInfo = (AddressInputInfo) bundle
		    .getSerializable("inputInfo");
	    editTextAddress.setText(inputInfo.getAddress());
	    // A number of 0 or less shows as an empty field rather than "0". This matches onClick,
	    // which turns an empty field back into 0.
	    if (inputInfo.getNumber() > 0) {
		editTextNumber.setText(String.valueOf(inputInfo.getNumber()));
	    } else {
		editTextNumber.setText("");
	    }
	    editTextCity.setText(inputInfo.getCity());
	    editTextNeighborhood.setText(inputInfo.getNeighborhood());
	} else if (pickUpInfo == null) {
	    editTextAddress.setText("");
	    editTextNumber.setText("");
	    editTextCity.setText("");
	    editTextAddress.requestFocus();
	} else {
	    // From the model, only the street, number and city are filled, and focus moves to the
	    // number field.
	    editTextAddress.setText(pickUpInfo.getAddress());
	    if (pickUpInfo.getNumber() > 0) {
		editTextNumber.setText(String.valueOf(pickUpInfo.getNumber()));
	    } else {
		editTextNumber.setText("");
	    }
	    editTextCity.setText(pickUpInfo.getCity());
	    editTextNumber.requestFocus();
	}

	// Opens the keyboard as soon as the dialog shows, because every control here needs typing.
	getDialog().getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	getDialog().setOnCancelListener(this);
	getDialog().setOnKeyListener(this);

	return v;
    }

    @Override
    public void onAttach(final Activity activity) {
	super.onAttach(activity);
	try {
	    listener = (EditAddressDialogListener) activity;
	} catch (final ClassCastException e) {
	    throw new ClassCastException(activity.toString()
		    + " must implement EditAddressDialogListener");
	}
    }

    @Override
    public void onClick(final View v) {
	switch (v.getId()) {
	case R.id.buttonCancel:
	    listener.onNewAddressCanceled();
	    break;
	case R.id.buttonOK:
	    final String addressInput = editTextAddress.getText().toString();
	    final String numberInput = editTextNumber.getText().toString();
	    final String cityInput = editTextCity.getText().toString();
	    final String neighborhood = editTextNeighborhood.getText()
		    .toString();
	    // A blank, non-numeric or out-of-range number becomes 0. For example, "15" gives 15, while
	    // "12a", "" and "99999999999" each throw NumberFormatException and give 0.
	    int number;
	    try {
		number = Integer.parseInt(numberInput, 10);
	    } catch (final NumberFormatException e) {
		number = 0;
	    }
	    AddressInputInfo inputAddress = new AddressInputInfo(addressInput,
		    number, cityInput, neighborhood);
	    // Only the street is checked, and whitespace alone counts as blank. The invalid input is
	    // still passed, so the host receives what was typed.
	    if ("".equals(addressInput.trim())) {
		listener.onNewInvalidAddress(inputAddress);
	    } else {
		listener.onNewAddress(inputAddress);
	    }
	    break;
	case R.id.buttonPlaces:
	    // PlacesActivity is started, and this dialog is dismissed right after by the line below
	    // the switch.
	    startActivity(new Intent(getActivity(), PlacesActivity.class));
	    break;
	}
	// Runs for every button, including cancel and places.
	AndroidUtils.dismissDialogSafely(getDialog());
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
	// The dialog is dismissed first, then the host is told the edit was cancelled.
	AndroidUtils.dismissDialogSafely(dialog);
	listener.onNewAddressCanceled();
    }

    @Override
    public boolean onKey(final DialogInterface dialog, final int keyCode,
	    final KeyEvent event) {
	boolean result = false;
	// The back key cancels the dialog, which leads to onCancel and onNewAddressCanceled; returning
	// true consumes the key. Other keys return false and pass on.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    dialog.cancel();
	    result = true;
	}
	return result;
    }

}
