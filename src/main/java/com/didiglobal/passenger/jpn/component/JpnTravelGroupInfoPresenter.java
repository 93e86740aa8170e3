package com.didiglobal.passenger.jpn.component;

import com.didi.component.core.ComponentParams;
import com.didi.component.travelGroupInfo.TravelGroupInfoPresenter;

/**
 * The Japan trip group card's presenter at the end of a trip: the common one.
 */
public class JpnTravelGroupInfoPresenter extends TravelGroupInfoPresenter {

    public JpnTravelGroupInfoPresenter(ComponentParams params) {
        super(params);
    }
}
