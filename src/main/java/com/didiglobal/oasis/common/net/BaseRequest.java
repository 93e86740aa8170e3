package com.didiglobal.oasis.common.net;

import android.content.Context;

import com.didi.sdk.util.CommonParamsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the oasis RPC requests: the parameters every call carries.
 */
public class BaseRequest {

    public static Map<String, Object> createBaseParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        CommonParamsUtil.addCommonParam(params, context);
        return params;
    }
}
