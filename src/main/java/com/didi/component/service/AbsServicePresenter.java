package com.didi.component.service;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The order service of a ride page, without a view: it follows the order of the page and moves
 * the trip on to the next page. Subclasses subscribe to the page's order actions in
 * {@link #onSubscribeEventReceiver()} and drop them in {@link #onUnsubscribeEventReceiver()}.
 */
public abstract class AbsServicePresenter extends IPresenter<IServiceView> {

    protected static final String TAG = "ServicePresenter";

    protected final Logger mLogger = LoggerFactory.getLogger(getClass());

    protected BusinessContext mBusinessContext;

    public AbsServicePresenter(ComponentParams params) {
        super(params);
        mBusinessContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        onSubscribeEventReceiver();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        onUnsubscribeEventReceiver();
    }

    protected void onSubscribeEventReceiver() {
    }

    protected void onUnsubscribeEventReceiver() {
    }
}
