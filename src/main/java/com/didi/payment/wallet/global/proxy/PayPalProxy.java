/*
 * Keeps a single static IPayPalProxy that callers register with setProxy and fetch with getProxy;
 * getProxy returns null until a proxy is set.
 */
package com.didi.payment.wallet.global.proxy;

import android.app.Activity;

public class PayPalProxy {

    private static IPayPalProxy sProxy;

    public static IPayPalProxy getProxy() {
        return sProxy;
    }

    public static void setProxy(IPayPalProxy proxy) {
        sProxy = proxy;
    }

    public interface IPayPalProxy {

        void startPayPalActivity(Activity context, int requestCode);

        void startPayPalDetailActivity(Activity context, int requestCode);
    }
}
