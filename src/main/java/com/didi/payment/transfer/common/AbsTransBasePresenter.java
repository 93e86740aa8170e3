package com.didi.payment.transfer.common;

import android.content.Context;

/**
 * Base of the transfer presenters: holds the context and the page it drives.
 */
public abstract class AbsTransBasePresenter<V extends IPageView> {
    protected final Context mContext;
    protected final V mPageView;

    public AbsTransBasePresenter(Context context, V pageView) {
        mContext = context;
        mPageView = pageView;
    }

    public Context getContext() {
        return mContext;
    }

    public V getPageView() {
        return mPageView;
    }
}
