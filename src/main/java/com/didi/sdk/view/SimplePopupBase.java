/*
 * Base for bottom-anchored popups: onCreateView inflates the subclass's getLayout into mRootView
 * and calls initView, then onStart stretches the dialog window to full width and pins it to the
 * bottom.
 */
package com.didi.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Popup shown at the bottom of the screen: a subclass gives its layout and binds its views in
 * {@link #initView()}, reading them from {@link #mRootView}.
 */
public abstract class SimplePopupBase extends DialogFragment {
    protected View mRootView;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set in onAttach, before onCreateView, so subclasses have a context by the time initView
        // runs.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayout(), container, false);
        // initView runs after mRootView is assigned, so subclasses can find their views in it; the
        // view is not yet in the dialog's window.
        initView();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // A fragment shown without a dialog has no window to adjust.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Done in onStart because the dialog window exists only once the dialog is created;
            // full width with content height gives the bottom-sheet shape.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected abstract int getLayout();

    protected abstract void initView();
}
