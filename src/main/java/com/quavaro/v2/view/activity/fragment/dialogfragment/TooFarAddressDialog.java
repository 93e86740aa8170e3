/*
 * Asks the user to confirm a pick-up address given in the arguments. It rebuilds a PickUpInfo from
 * separate argument keys and shows its address, number and city. Yes hands that PickUpInfo to the
 * host's TooFarAddressConfirmedCallback, while No only dismisses. The host activity must implement
 * the callback, and back and outside touches are disabled.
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

import com.google.android.gms.maps.model.LatLng;
import com.quavaro.R;
import com.quavaro.v2.model.PickUpInfo;

public class TooFarAddressDialog extends DialogFragment implements OnClickListener {

	public interface TooFarAddressConfirmedCallback {
		public void tooFarAddressConfirmed(PickUpInfo info);
	}

	private TooFarAddressConfirmedCallback callback;
	/**
	 * Built by setInfo in onCreateView and null until then. Both the displayed text and the Yes
	 * callback read it.
	 */
	private PickUpInfo info;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		try {
			this.callback = (TooFarAddressConfirmedCallback) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement AddressConfirmedCallback");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_toofar_address, container);

		final TextView textViewAddress = (TextView) view.findViewById(R.id.textViewAddress);
		final TextView textViewCity = (TextView) view.findViewById(R.id.textViewCity);
		final Button positiveButton = (Button) view.findViewById(R.id.buttonYes);
		final Button negativeButton = (Button) view.findViewById(R.id.buttonNo);

		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);

		// getArguments() must be non-null. setInfo has to run before the address text below is
		// built.
		this.setInfo(this.getArguments());

		String addressText = this.info.getAddress();
		// A number of 0 means none: "Main St" with 45 shows "Main St, 45", and with 0 just "Main
		// St".
		if (this.info.getNumber() > 0) {
			addressText += ", " + this.info.getNumber();
		}
		textViewAddress.setText(addressText);
		// The city is wrapped in dashes; when it is null, the view keeps its layout text.
		if (this.info.getCity() != null) {
			textViewCity.setText("- " + this.info.getCity() + " -");
		}

		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		this.getDialog().setCanceledOnTouchOutside(false);

		return view;
	}

	private void setInfo(final Bundle arguments) {
		final LatLng originalPinPoint = arguments.getParcelable("originalPinPoint");
		final LatLng adjustedPinPoint = arguments.getParcelable("adjustedPinPoint");
		final String city = arguments.getString("city");
		final String postalCode = arguments.getString("postalCode");
		final String address = arguments.getString("address");
		// getInt yields 0 for a missing key, which the display treats as no number.
		final int number = arguments.getInt("number");
		final String additionalInfo = arguments.getString("additionalInfo");

		// A fresh PickUpInfo is built each time the view is created, so it always matches the
		// current arguments.
		this.info = new PickUpInfo();
		this.info.setOriginalPinPoint(originalPinPoint);
		this.info.setAdjustedPinPoint(adjustedPinPoint);
		this.info.setCity(city);
		this.info.setPostalCode(postalCode);
		this.info.setAddress(address);
		this.info.setNumber(number);
		this.info.setAdditionalInfo(additionalInfo);
	}

	@Override
	public void onClick(final View v) {
		// Only Yes confirms. No falls through to the dismissal without a callback.
		switch (v.getId()) {
		case R.id.buttonYes:
			if (this.callback != null) {
				this.callback.tooFarAddressConfirmed(this.info);
			}
			break;
		}

		final Dialog dialog = this.getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
