/*
 * A fragment that only inflates the edit-payments layout, without attaching it to the container,
 * and adds no behaviour of its own.
 */
package com.quavaro.v2.view.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.quavaro.R;

public class EditPaymentsFragment extends SherlockFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout resource that'll be returned
		View rootView = inflater.inflate(
				R.layout.fragment_edit_payments, container, false);

		return rootView;
	}
}
