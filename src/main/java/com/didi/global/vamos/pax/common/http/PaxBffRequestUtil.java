/*
 * Sends BFF calls through OasBffUtil. request turns an optional IRequestModel into its map and
 * passes it with the listener and ability path, and requestPIndex uses it for the home-index
 * ability with no body.
 */
package com.didi.global.vamos.pax.common.http;

import android.content.Context;

import com.didi.global.vamos.pax.common.http.response.PaxHomeIndexResponseModel;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

/**
 * PaxBff 请求工具类
 *
 */

public class PaxBffRequestUtil {

    public static <T extends OasBaseObject> void request(Context context, String ability, IRequestModel requestModel,
                                                         final OasResponseListener<T> yidaoResponseListener) {
        // A null model is passed on as a null parameter map, not an empty one; otherwise
        // convertMap is called once per request.
        OasBffUtil.requestBff(context, requestModel == null ? null : requestModel.convertMap(), yidaoResponseListener, ability);
    }

    public static void requestPIndex(Context context, final OasResponseListener<PaxHomeIndexResponseModel> yidaoResponseListener) {
        request(context, PaxAbilityConstant.ABILITY_HOME_INDEX, null, yidaoResponseListener);
    }


}
