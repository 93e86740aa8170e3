package com.didiglobal.passenger.jpn.component.views;

import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.didi.component.travelGroupInfo.TravelGroupInfoView;

/**
 * The Japan trip group card at the end of a trip: the common group card, built from the
 * component's parameters.
 */
public class JpnTravelGroupInfoView extends TravelGroupInfoView {

    public JpnTravelGroupInfoView(ComponentParams params, ViewGroup parent) {
        super(params.bizCtx.getContext(), parent);
    }
}
