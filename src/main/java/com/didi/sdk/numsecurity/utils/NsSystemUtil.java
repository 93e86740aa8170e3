/*
 * Static device and app helpers. getVersionName reads the app's version name through the package
 * manager and keeps it in a static cache. getNetWorkType maps the active connection to "WIFI",
 * "2G", "3G", "4G" or an empty string. getSystemVersion reports the platform API level. The
 * methods share only that cache and need no call order.
 */
package com.didi.sdk.numsecurity.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;

public class NsSystemUtil {
    public static final String TAG = "NsSystemUtil";
    /**
     * Filled by getVersionName after a successful lookup; while it is null or empty, each call
     * queries the package manager again.
     */
    public static String appVersionName;

    /**
     * A null context yields "" without touching the cache, and a cached non-empty value is
     * returned with no lookup.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        } else if (!TextUtils.isEmpty(appVersionName)) {
            return appVersionName;
        } else {
            // Stays "" when the lookup throws, so a failure returns an empty string and leaves the
            // cache unset for a later retry.
            String versionName = "";
            try {
                // 获取packagemanager的实例
                PackageManager packageManager = context.getPackageManager();
                // getPackageName()是当前应用的包名
                PackageInfo packInfo = SystemUtils.getPackageInfo(packageManager, context.getPackageName(), 0x00004000);
                versionName = packInfo.versionName;
                appVersionName = versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Both catch blocks only log at error level through SystemUtils.log, so no
                // exception leaves this method.
                SystemUtils.log(Log.ERROR, TAG, e.toString(), null, "android.util.Log", 44);
            } catch (Exception e) {
                SystemUtils.log(Log.ERROR, TAG, e.toString(), null, "android.util.Log", 46);
            }
            return versionName;
        }
    }
    /**
     * 获取网络连接类型
     */
    public static String getNetWorkType(Context context) {
        // Returned unchanged in several cases: there is no ConnectivityManager, the active network
        // is missing or not connected, the type is neither Wi-Fi nor mobile, or no branch below
        // recognises the mobile subtype.
        String netWorkType = "";
        // Unlike getVersionName there is no null check, so context must not be null.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo mNetworkInfo = SystemUtils.getActiveNetworkInfo(connectivityManager);
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = "WIFI";
                } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype picks the generation. For example, NETWORK_TYPE_HSPAP gives "3G"
                    // and NETWORK_TYPE_LTE gives "4G"; any other subtype falls to the default
                    // branch.
                    switch (mNetworkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netWorkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netWorkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netWorkType = "4G";
                            break;
                        default:
                            // 中国移动 联通 电信
                            // 三种3G制式
                            String subtypeName = mNetworkInfo.getSubtypeName();
                            // An unlisted subtype still counts as 3G when its reported name
                            // matches one of these three, compared case-insensitively (e.g.
                            // "wcdma"); any other name leaves the result empty.
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA")
                                    || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                netWorkType = "3G";
                            }
                            break;
                    }
                }
            }
        }
        return netWorkType;
    }

    /**
     * 获取 android api 版本号，主要用于适配不同版本的运行时权限判断
     * @return api 版本号，例如 API 23，则返回 23
     */
    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 运行时权限判断（已废弃）
     *
     * @param permission
     *            所需权限的名称
     * @return 始终返回 false
     */
    @Deprecated
    public static boolean checkPermissionForM(String permission) {
        // The API level is fetched and discarded, so neither the permission argument nor the
        // platform version changes the result.
        getSystemVersion();
        return false;
    }


}
