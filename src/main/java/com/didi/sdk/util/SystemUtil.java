package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didi.sdk.app.DIDIApplication;

/**
 * Facts about the installed app.
 */
public class SystemUtil {

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getVersionName() {
        return getVersionName(DIDIApplication.getAppContext());
    }

    /** Channel the app was distributed through: the manifest's "CHANNEL" meta-data, else "0". */
    public static String getChannelId() {
        Context context = DIDIApplication.getAppContext();
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get("CHANNEL");
            return channel == null ? "0" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "0";
        }
    }

    /** The device id the app sends as IMEI (the hardware id is not read). */
    public static String getIMEI() {
        return com.didi.sdk.security.SecurityUtil.getDeviceId();
    }

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    public static String getIPAddress(Context context) {
        try {
            for (java.net.NetworkInterface nif : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No interfaces readable: no address.
        }
        return "";
    }
}
