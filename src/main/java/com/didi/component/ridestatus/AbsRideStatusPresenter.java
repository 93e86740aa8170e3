package com.didi.component.ridestatus;

import android.view.View;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

/**
 * Base of the ride status card's presenters (waiting, booking result, end of service).
 */
public abstract class AbsRideStatusPresenter<V extends IRideStatusView> extends BaseExpressPresenter<V> {

    public AbsRideStatusPresenter(ComponentParams params) {
        super(params);
    }

    /** The card's bottom button (wait or not); subclasses that show it act on it. */
    public void onBottonClick() {
    }

    /** The "why wait" icon next to the waiting title. */
    public void onWhyWaitClicked(View view) {
    }
}
