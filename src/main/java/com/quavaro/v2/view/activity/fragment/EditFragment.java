package com.quavaro.v2.view.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The "edit" mark of a row of the confirmation screen once its choices loaded: the row can be tapped to change them.
 */
public class EditFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.widget.TextView view = new android.widget.TextView(inflater.getContext());
        view.setText(com.quavaro.R.string.edit_choice);
        return view;
    }
}
