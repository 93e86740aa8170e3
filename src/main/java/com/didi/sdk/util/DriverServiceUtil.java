/*
 * Gives the driver-service sid a fresh, empty, mutable map for extra parameters, and gives every
 * other sid null.
 */
package com.didi.sdk.util;

import android.text.TextUtils;

import java.util.HashMap;

public class DriverServiceUtil {
    public static final String SID_DRIVER_SERVICE = "driver-service";


    // 仅司机服务返回额外参数表，其它返回null
    public static final HashMap<String,Object> getExtraMap(String sid){
        if(TextUtils.equals(sid,SID_DRIVER_SERVICE)){
            return new HashMap<String,Object>();
        }else{
            // A null sid also ends here, because TextUtils.equals(null, "driver-service") is
            // false.
            return null;
        }
    }

}
