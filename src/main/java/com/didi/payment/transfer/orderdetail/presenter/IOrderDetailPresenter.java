/*
 * Base for the order detail page presenters. It binds the presenter type to ITransOrderDetailView
 * and passes the context and page on to AbsTransBasePresenter, which keeps both.
 */
package com.didi.payment.transfer.orderdetail.presenter;

import android.content.Context;

import com.didi.payment.transfer.common.AbsTransBasePresenter;
import com.didi.payment.transfer.orderdetail.ITransOrderDetailView;

/**
 * Presenter of the transfer order detail page.
 */
public abstract class IOrderDetailPresenter extends AbsTransBasePresenter<ITransOrderDetailView> {
    public IOrderDetailPresenter(Context context, ITransOrderDetailView pageView) {
        super(context, pageView);
    }
}
