// Stand-in for the trip history's receipt mailer (shell sidebar, not in this tree): the mail service behind it is a backend no code of the tree names, so a send shows the loading, then reports the failure.
package com.didi.sdk.sidebar.history.manager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.sidebar.history.model.InvoiceOrder;

import java.util.List;

public class JPInvoiceManager {

    public interface ICallback {
        void showLoading();

        void onSuccess();

        void onFail();

        void hideLoading();
    }

    private final ICallback mCallback;

    public JPInvoiceManager(Context context, ICallback callback, int source) {
        mCallback = callback;
    }

    public void sendJPInvoice(FragmentManager fragmentManager, List<InvoiceOrder> orders) {
        mCallback.showLoading();
        mCallback.hideLoading();
        mCallback.onFail();
    }
}
