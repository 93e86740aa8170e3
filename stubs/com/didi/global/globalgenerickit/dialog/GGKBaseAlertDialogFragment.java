// Stand-in for the maker's generic template kit: a dialog fragment whose content view the subclass gives.
package com.didi.global.globalgenerickit.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public abstract class GGKBaseAlertDialogFragment extends DialogFragment {

    protected abstract View getRootView(LayoutInflater inflater, ViewGroup root);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getRootView(inflater, container);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
