package com.didiglobal.passenger.jpn.component;

import com.didi.component.core.ComponentParams;
import com.didi.component.ridestatus.AbsRideStatusPresenter;
import com.didi.component.ridestatus.IRideStatusView;

/**
 * The Japanese wait-for-response card that announces the order to the taxis around (old app
 * versions): it takes the ride status card's behaviour as it is.
 */
public class JpnOrderBroadcastPresenter extends AbsRideStatusPresenter<IRideStatusView> {

    public JpnOrderBroadcastPresenter(ComponentParams params) {
        super(params);
    }
}
