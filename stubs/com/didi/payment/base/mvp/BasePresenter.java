// Stand-in for the payment SDK's presenter base: holds the page's context and view.
package com.didi.payment.base.mvp;

import android.content.Context;
import android.content.Intent;

public abstract class BasePresenter<V> implements IPresenter<V> {
    protected Context mContext;
    protected V mView;

    @Override
    public void attachView(Context context, V view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void onCreate(Intent intent) {
    }
}
