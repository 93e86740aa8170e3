/*
 * A placeholder fragment that shows only the loading layout for profile payments, with no logic.
 */
package com.quavaro.v2.view.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.quavaro.R;

public class LoadingProfilePaymentsFragment extends SherlockFragment {
	/**
	 * An empty public constructor lets the FragmentManager recreate it.
	 */
	public LoadingProfilePaymentsFragment() { }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_loading_profile_payments, container, false);
	}
}
