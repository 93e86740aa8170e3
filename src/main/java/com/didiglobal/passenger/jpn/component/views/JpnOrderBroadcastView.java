package com.didiglobal.passenger.jpn.component.views;

import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.didi.component.ridestatus.RideStatusView;

/** The view of the Japanese order-broadcast card: the ride status card's view. */
public class JpnOrderBroadcastView extends RideStatusView {

    public JpnOrderBroadcastView(ComponentParams params, ViewGroup parent) {
        super(params.bizCtx.getContext(), parent);
    }
}
