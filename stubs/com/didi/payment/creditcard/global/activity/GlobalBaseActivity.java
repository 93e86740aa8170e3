// Stand-in for the card-binding SDK (a payment host): base screen of its pages, with a loading dialog and toasts.
package com.didi.payment.creditcard.global.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public class GlobalBaseActivity extends FragmentActivity {
    private ProgressDialog loadingDialog;

    public Context getContext() {
        return this;
    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
