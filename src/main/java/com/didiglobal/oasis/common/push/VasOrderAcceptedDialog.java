/*
 * Dialog fragment that shows a view handed in through setView instead of inflating a layout;
 * getRootView just returns that stored view, which is null if setView was never called.
 */
package com.didiglobal.oasis.common.push;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.global.globalgenerickit.dialog.GGKBaseAlertDialogFragment;

public class VasOrderAcceptedDialog extends GGKBaseAlertDialogFragment {
    private View mRootView;

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup root) {
        return mRootView;
    }

    public void setView(View view) {
        mRootView = view;
    }
}
