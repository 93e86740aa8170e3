/*
 * Entry point for a BFF request. It sends params to the named bffApi and wraps the listener in an
 * OasBffCallback, which handles parsing and dispatch.
 */
package com.didiglobal.oasis.travel.base.net;

import android.content.Context;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;

import java.util.Map;

public class OasBffUtil {

    public static <T extends OasBaseObject> void requestBff(Context context,
                                                            Map<String, Object> params, OasResponseListener<T> oasResponseListener, String bffApi) {
        IBffProxy.Ability ability = new IBffProxy.Ability.Builder(context, bffApi).
                setParams(params)
                .setCallback(new OasBffCallback<T>(oasResponseListener))
                .build();

        Bff.call(ability);
    }
}
