package com.quavaro.v2.view.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The "try again" mark of a row of the confirmation screen whose choices could not be loaded; the default choice is used.
 */
public class ReloadFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.widget.TextView view = new android.widget.TextView(inflater.getContext());
        view.setText(com.quavaro.R.string.tryAgain);
        return view;
    }
}
