// Stand-in for the unified pay SDK (a payment host): the intent of the SDK's bank web pay page, opened here in the browser.
package com.didi.unifiedPay.sdk.bankPay;

import android.content.Intent;
import android.net.Uri;

public class BankPayIntent extends Intent {
    public BankPayIntent() {
        super(Intent.ACTION_VIEW);
    }

    public void setWebUrl(String url) {
        setData(Uri.parse(url));
    }
}
