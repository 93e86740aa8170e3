package com.didiglobal.passenger.jpn.component.views;

import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.didi.component.traveldetail.impl.TravelDetailView;

/**
 * The Japan trip route detail at the end of a trip: the common route list, built from the
 * component's parameters.
 */
public class JpnTravelDetailView extends TravelDetailView {

    public JpnTravelDetailView(ComponentParams params, ViewGroup parent) {
        super(params.getActivity(), params.scene);
    }
}
