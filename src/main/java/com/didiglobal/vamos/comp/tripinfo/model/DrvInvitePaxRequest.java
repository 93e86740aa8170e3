package com.didiglobal.vamos.comp.tripinfo.model;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import com.didi.oasis.constants.DrvBffConstants;

import java.util.Map;

public class DrvInvitePaxRequest {
    /** Posts params to the driver contact-by-IM BFF path; the listener's type decides the parsed model. */
    public static <T extends OasBaseObject> void invitePax(Context ctx, Map<String, Object> params, OasResponseListener<T> listener) {
        OasBffUtil.requestBff(ctx, params, listener, DrvBffConstants.AbilityID.TripInfo.INVITE_PAX);
    }
}
