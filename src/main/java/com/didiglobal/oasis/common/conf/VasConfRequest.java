/*
 * Fetches the second-level menu config from the BFF endpoint
 * "ibt-falcon-navigation/vamosHome2ndMenu" and applies it to VasConf. requestConf returns at once
 * after VasConf reports a successful save. Otherwise it sends the last known location, if any, as
 * lat and lng, and then listens for the reply. A success goes to handleResponse, which drops null,
 * unavailable or versionless responses and saves only on a changed version. Errors and failures
 * both go to handleFail, which does nothing.
 */
package com.didiglobal.oasis.common.conf;

import android.content.Context;

import com.android.didi.bfflib.business.BffRequestUtil;
import com.android.didi.bfflib.business.BffResponseListener;
import com.didi.sdk.map.LocationPerformer;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.HashMap;
import java.util.Map;

public class VasConfRequest {
    public static void requestConf(final Context context) {
        // After a non-empty menu has been saved, later calls send nothing.
        if (VasConf.getInstance().getConfReqSuc()) return;

        Map<String, Object> params = new HashMap<>();
        DIDILocation location = LocationPerformer.getInstance().getLastLocation();
        // Without a location fix the request goes out with no coordinates at all.
        if (location != null) {
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
        }

        BffRequestUtil.request(context, "ibt-falcon-navigation/vamosHome2ndMenu", params, new BffResponseListener<VasConfRsp>() {

            @Override
            public void onSuccess(VasConfRsp vasConfRsp) {
                // Calling super first keeps the base listener's own handling before the config is
                // applied.
                super.onSuccess(vasConfRsp);
                handleResponse(vasConfRsp);
            }

            @Override
            public void onError(VasConfRsp vasConfRsp) {
                super.onError(vasConfRsp);
                handleFail();

            }

            @Override
            public void onFail(VasConfRsp vasConfRsp) {
                super.onFail(vasConfRsp);
                handleFail();
            }
        });

    }

    private static void handleFail() {
    }

    private static void handleResponse(VasConfRsp response) {
        if (response == null ||  !response.isAvailable() || response.curVersion == null) {
            handleFail();
            return;
        }
        // 版本变化时更新本地配置
        if (!response.curVersion.equals(VasConf.getInstance().getCurVersion())) {
            // saveConf repeats the version check and also skips an empty version.
            VasConf.getInstance().saveConf(response);
        }
    }
}
