/*
 * Asks for the street number of a pick-up address shown from the "address" argument and stores a
 * positive number into Model's PickUpInfo. OK keeps the dialog open with a toast until a positive
 * number is entered, while the no-number button closes it without touching the model. There is no
 * host callback, so the result is seen only through Model.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavaro.R;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;
import com.quavaro.v2.util.Strings;

public class InputAddressNumberDialog extends DialogFragment implements OnClickListener {

	/**
	 * Set in onCreateView and read when OK is pressed.
	 */
	EditText editTextNumber;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_inputaddressnumber, container);

		this.editTextNumber = (EditText) view.findViewById(R.id.editTextNumber);

		view.findViewById(R.id.buttonNoNumber).setOnClickListener(this);
		view.findViewById(R.id.buttonOK).setOnClickListener(this);

		// Se o endereço veio nos argumentos, mostramos no textview
		final Bundle bundle = this.getArguments();
		if (bundle != null) {
			final String address = bundle.getString("address");
			if (address != null) {
				final TextView textViewAddress = (TextView) view.findViewById(R.id.textViewAddress);
				textViewAddress.setText(address);
			}
		}

		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		this.getDialog().setCanceledOnTouchOutside(false);

		return view;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.buttonOK:
			final String sNumber = this.editTextNumber.getText().toString();

			// Empty, non-numeric or out-of-int-range text leaves number at 0. "12" gives 12, while
			// "0" or "-5" parse but fail the positive check below.
			int number = 0;
			if (!Strings.isNullOrEmpty(sNumber)) {
				try {
					number = Integer.parseInt(sNumber, 10);
				} catch (final NumberFormatException nfe) {
					// número inválido, continua 0
				}
			}

			// Model.getPickUpInfo() must return a non-null value here. The number is set on it and
			// the object is stored back before the dialog closes.
			if (number > 0) {
				final PickUpInfo pickUpInfo = Model.getPickUpInfo();
				pickUpInfo.setNumber(number);
				Model.setPickUpInfo(pickUpInfo);

				this.getDialog().dismiss();
			} else {
				Toast.makeText(this.getActivity(), R.string.pleaseTypeNumber, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.buttonNoNumber:
			this.getDialog().dismiss();
			break;
		}
	}
}
