package com.didiglobal.vamos.comp.tripinfo.model;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import com.didi.oasis.constants.DrvBffConstants;

import java.util.Map;

public class DrvTripInfoRequests {
    /** Posts params to the driver order-card BFF path; the listener's type decides the parsed model. */
    public static <T extends OasBaseObject> void getTripInfo(Context ctx, Map<String, Object> params, OasResponseListener<T> listener) {
        OasBffUtil.requestBff(ctx, params, listener, DrvBffConstants.AbilityID.TripInfo.GET_TRIP_INFO_ABILITY_ID);
    }
}
