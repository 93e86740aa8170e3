package com.didi.component.business.model;

import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;

/** The pick-up points of the chosen airport terminal, for the map to show. */
public class PudoPickUpPointsModel {

    public final ArrayList<RpcPoi> pickUpPoints;

    public PudoPickUpPointsModel(ArrayList<RpcPoi> pickUpPoints) {
        this.pickUpPoints = pickUpPoints;
    }
}
