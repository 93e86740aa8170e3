// Stand-in for the wallet SDK's base page fragment: holds the page model and shows its loading on the host screen.
package com.didi.payment.commonsdk.ui;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

public abstract class WBaseFragment<VM extends ViewModel> extends Fragment {
    protected VM vm;

    /** The page's title bar; null when it has none. */
    public View getTitleBarView() {
        return null;
    }

    protected void subscribeUi(VM vm) {
    }

    public void showLoading() {
        Activity activity = getActivity();
        if (activity instanceof WBaseActivity) {
            ((WBaseActivity<?>) activity).showLoading();
        }
    }

    public void hideLoading() {
        Activity activity = getActivity();
        if (activity instanceof WBaseActivity) {
            ((WBaseActivity<?>) activity).hideLoading();
        }
    }
}
