/*
 * Lists geocoded Address results from the "addresses" argument, showing each one's first address
 * line and locality, and turns the tapped one into the pick-up location. A missing street number
 * is filled from the model's last address input before Model.setPickUpInfoAndCheckDistance
 * receives the PickUpInfo. The dialog closes on back, outside touches or any selection.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.app.Dialog;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.PickUpInfo;

import java.util.List;

public class SearchAddressResultDialog extends DialogFragment implements OnItemClickListener {

	/**
	 * Reads straight from the list it is given. Positions are list indices and also serve as item
	 * ids.
	 */
	private static class SearchAddressResultListAdapter extends BaseAdapter {

		private final List<Address> addresses;

		SearchAddressResultListAdapter(final List<Address> addresses) {
			this.addresses = addresses;
		}

		@Override
		public int getCount() {
			return this.addresses.size();
		}

		@Override
		public Object getItem(final int position) {
			return this.addresses.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				// A row is inflated with the application context and no parent only when no
				// recycled convertView is offered.
				v = LayoutInflater.from(UserApp.getContext()).inflate(R.layout.row_search_result, null);
			}

			final TextView textView = (TextView) v.findViewById(R.id.textViewSearchResult);
			textView.setText(this.addresses.get(position).getAddressLine(0));

			final TextView textViewCity = (TextView) v.findViewById(R.id.textViewSearchResultCity);
			textViewCity.setText(this.addresses.get(position).getLocality());

			return v;
		}
	}

	private List<Address> addresses;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_search_address_result, container);

		final ListView listResults = (ListView) view.findViewById(R.id.listResults);

		// Obtendo os argumentos informados e adicionando a lista
		this.addresses = (List<Address>) this.getArguments().getSerializable("addresses");
		// The adapter and onItemClick share this one list, so a tapped position indexes straight
		// into it.
		listResults.setAdapter(new SearchAddressResultListAdapter(this.addresses));
		listResults.setOnItemClickListener(this);

		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getDialog().setCancelable(true);
		this.getDialog().setCanceledOnTouchOutside(true);

		return view;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (this.addresses != null) {
			// Pegando o que o usuário selecionou
			final Address selected = this.addresses.get(position);
			// Se o endereço selecionado não tem número, usamos o número da
			// última entrada de endereço, se existir
			final PickUpInfo pickUpInfo = PickUpInfo.fromAddress(selected);

			// A result without a number gives 0. If the last input had 120, the pick-up number
			// becomes 120; with no last input it stays 0.
			if (pickUpInfo.getNumber() == 0) {
				final AddressInputInfo lastAddressInputInfo = Model.getInstance().getLastAddressInputInfo();
				if (lastAddressInputInfo != null) {
					pickUpInfo.setNumber(lastAddressInputInfo.getNumber());
				}
			}

			Model.setPickUpInfoAndCheckDistance(pickUpInfo);
		}

		// Runs after every tap, including when the address list is null.
		final Dialog dialog = this.getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
