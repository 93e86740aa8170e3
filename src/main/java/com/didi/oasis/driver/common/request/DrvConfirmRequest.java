/*
 * Sends two driver trip-confirmation requests through OasBffUtil.requestBff, each forwarding the
 * caller's parameter map and listener to a fixed BFF endpoint path.
 */
package com.didi.oasis.driver.common.request;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.Map;

public class DrvConfirmRequest {

    public static final String PARAM_HOME = "config,common";

    /**
     * Params are forwarded unchanged and this class adds no keys, so the caller must supply
     * everything the dNewTrip endpoint needs.
     */
    public static <T extends OasBaseObject> void sendNewTrip(Context context, Map<String, Object> params,
                                            OasResponseListener<T> listener) {

        OasBffUtil.requestBff(context, params, listener, "oasis/dNewTrip");
    }

    public static <T extends OasBaseObject> void getTripProvider(Context context, Map<String, Object> params,
                                                OasResponseListener<T> listener) {

        OasBffUtil.requestBff(context, params, listener, "oasis/dProvider");
    }

}
