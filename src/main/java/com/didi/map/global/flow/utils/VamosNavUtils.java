package com.didi.map.global.flow.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.didi.common.map.model.LatLng;
import com.didi.map.global.flow.toolkit.nav.VamosNavModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The outside navigation apps a driver may hand the route to: which ones are offered and
 * installed, the one chosen, and starting it towards the destination.
 */
public final class VamosNavUtils {

    public static final String PKG_GOOGLE_MAPS = "com.google.android.apps.maps";
    public static final String PKG_WAZE = "com.waze";
    public static final String PKG_YANDEX_NAVI = "ru.yandex.yandexnavi";

    private static final String[][] NAV_APPS = {
            {"Google Maps", PKG_GOOGLE_MAPS},
            {"Waze", PKG_WAZE},
            {"Yandex.Navi", PKG_YANDEX_NAVI},
    };

    /** The package of the app chosen for this trip, or null before a choice. */
    public static String sCurChoice;

    /** Where the navigation goes; null starts the app without a destination. */
    public static LatLng sDestination;

    private VamosNavUtils() {
    }

    public static void clearChoiceCache() {
        sCurChoice = null;
    }

    public static boolean isInstalled(Context context, String pkgName) {
        try {
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The offered apps in their fixed order, each marked installed or not. */
    public static List<VamosNavModel> getCurNavAppList(Context context) {
        List<VamosNavModel> list = new ArrayList<>();
        for (String[] app : NAV_APPS) {
            list.add(new VamosNavModel(app[0], app[1], isInstalled(context, app[1])));
        }
        return list;
    }

    /** The intent that opens the chosen app on the route to the destination. */
    static Intent buildNavIntent(String pkgName, LatLng dest) {
        Uri uri;
        if (dest == null) {
            uri = Uri.parse("geo:0,0");
        } else if (PKG_WAZE.equals(pkgName)) {
            uri = Uri.parse("https://waze.com/ul?ll=" + dest.latitude + "," + dest.longitude + "&navigate=yes");
        } else if (PKG_YANDEX_NAVI.equals(pkgName)) {
            uri = Uri.parse("yandexnavi://build_route_on_map?lat_to=" + dest.latitude + "&lon_to=" + dest.longitude);
        } else {
            uri = Uri.parse("google.navigation:q=" + dest.latitude + "," + dest.longitude);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(pkgName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Starts the chosen app; answers false when there is no choice or it cannot be started. */
    public static boolean startNavDirectly(Context context) {
        if (sCurChoice == null) {
            return false;
        }
        try {
            context.startActivity(buildNavIntent(sCurChoice, sDestination));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's page in the Play Store (the store's web page when the store app is absent). */
    public static void goToGooglePlay(Context context, String pkgName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }

    public static void trackEventClickNavBtn(int from) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("from", from);
        attrs.put("nav_app", sCurChoice);
        OmegaSDK.trackEvent("map_vamos_nav_btn_ck", attrs);
    }
}
