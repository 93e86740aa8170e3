/*
 * Requests the home static config from the BFF through OasBffUtil. It sends no parameters and
 * delivers the parsed StaticConfigModel to the caller's listener.
 */
package com.didiglobal.oasis.vamos.http;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;

public class VasBffRequestUtil {

    public static void getStaticConfig(Context context,  OasResponseListener<StaticConfigModel> response) {
        OasBffUtil.requestBff(context, null, response, VasAbilityConstant.ABILITY_HOME_STATIC_CONFIG);
    }

}
