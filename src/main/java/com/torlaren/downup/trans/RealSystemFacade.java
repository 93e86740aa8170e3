/*
 * Answers the SystemFacade queries with live Android services: wall-clock time from System, the
 * active network type and roaming state from ConnectivityManager and TelephonyManager, and thread
 * start by calling Thread.start directly. It holds only the Context given at construction and
 * keeps no other state, so each call reads the system afresh.
 */
package com.torlaren.downup.trans;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.torlaren.downup.FLog;
import com.didi.sdk.apm.SystemUtils;

public class RealSystemFacade implements SystemFacade {
    private Context mContext;

    public RealSystemFacade(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Returns null instead of a type when either the connectivity service or an active network is
     * missing; TransRequest.checkCanUseNetwork treats null as no connection.
     */
    @Override
    public Integer getActiveNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            FLog.w("TransManager", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = SystemUtils.getActiveNetworkInfo(connectivity);
        if (activeInfo == null) {
            FLog.v("TransManager", "network is not available");
            return null;
        }
        return activeInfo.getType();
    }

    /**
     * Reports roaming only when the active network is of mobile type and telephony says it roams,
     * so Wi-Fi yields false. Connectivity comes from the held context, telephony from the
     * argument.
     */
    @Override
    public boolean isNetworkRoaming(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            FLog.w("TransManager", "couldn't get connectivity manager");
            return false;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isMobile = false;
        NetworkInfo activeInfo = SystemUtils.getActiveNetworkInfo(connectivity);
        if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            isMobile = true;
        }

        boolean isRoaming = isMobile && telephonyManager.isNetworkRoaming();
        if (isRoaming) {
            FLog.v("TransManager", "network is roaming");
        }
        return isRoaming;
    }

    @Override
    public void startThread(Thread thread) {
            thread.start();
    }
}
