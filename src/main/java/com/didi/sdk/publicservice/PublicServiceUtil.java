package com.didi.sdk.publicservice;

import android.app.Activity;

import com.didichuxing.publicservice.general.ConstantUtils;

/**
 * The public service's notices (pop-ups shown per business group). Their server is not reachable
 * in this build, so a notice is shown only when one was handed in.
 */
public class PublicServiceUtil {

    public static void initSDK(Activity activity) {
    }

    public static void showPopView(Activity activity, ConstantUtils.ResourceId resourceId, int groupId) {
    }
}
