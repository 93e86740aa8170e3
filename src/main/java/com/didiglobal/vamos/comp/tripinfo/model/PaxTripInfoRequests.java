package com.didiglobal.vamos.comp.tripinfo.model;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import com.didiglobal.oasis.travel.common.bff.PsngerBffConstants;

import java.util.Map;

public class PaxTripInfoRequests {
    /** Posts params to the driver-card BFF path; the listener's type decides the parsed model. */
    public static <T extends OasBaseObject> void getTripInfo(Context ctx, Map<String, Object> params, OasResponseListener<T> listener) {
        OasBffUtil.requestBff(ctx, params, listener, PsngerBffConstants.AbilityID.DRIVER_CARD_DETAIL);
    }

    /** The passenger's invitation to the driver's trip (oasis/pInvite). */
    public static <T extends OasBaseObject> void inviteDrv(Context ctx, Map<String, Object> params, OasResponseListener<T> listener) {
        OasBffUtil.requestBff(ctx, params, listener, "oasis/pInvite");
    }
}
