// Stand-in for the payment SDK's page presenter: bound to its page, then created with the page's intent.
package com.didi.payment.base.mvp;

import android.content.Context;
import android.content.Intent;

public interface IPresenter<V> {
    void attachView(Context context, V view);

    void onCreate(Intent intent);
}
