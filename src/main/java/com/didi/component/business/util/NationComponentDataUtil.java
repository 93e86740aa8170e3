package com.didi.component.business.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * The ride components' view of the app shell's nation data: signed-in user, located country and
 * city, language, map kind and last location.
 */
public final class NationComponentDataUtil {

    private NationComponentDataUtil() {
    }

    public static NationTypeUtil.LoginInfo getLoginInfo() {
        return NationTypeUtil.getNationComponentData().getLoginInfo();
    }

    public static boolean isLoginNow() {
        return getLoginInfo().isLoginNow();
    }

    public static String getUid() {
        return getLoginInfo().getUid();
    }

    public static String getToken() {
        return getLoginInfo().getToken();
    }

    public static String getLocCountry() {
        return NationTypeUtil.getNationComponentData().getLocCountry();
    }

    public static String getLocCityId() {
        return String.valueOf(NationTypeUtil.getNationComponentData().getCityId());
    }

    public static String getCurrentLan() {
        return NationTypeUtil.getNationComponentData().getGLang();
    }

    public static String getMapTypeString() {
        return NationTypeUtil.getNationComponentData().getMapTypeString();
    }

    /** The last position the location service gave; null before the first one. */
    public static DIDILocation getLastKnownLocation() {
        return NationTypeUtil.getNationComponentData().getDidiLocation();
    }

    /** The passenger's trip PIN, the last four digits of the signed-in phone; "" when unknown. */
    public static String getUserPin(Context context) {
        String phone = getLoginInfo().getPhone();
        return phone == null || phone.length() < 4 ? "" : phone.substring(phone.length() - 4);
    }

    /** The long-lived push connection is up; without a push channel the app polls instead. */
    public static boolean isPushConnected() {
        return false;
    }

    public static void goToLoginPageForResult(Fragment host, int requestCode) {
        Context context = host != null && host.getContext() != null ? host.getContext() : DIDIApplication.getAppContext();
        OneLoginFacade.getAction().go2Login(context);
    }

    public static void addLoginOutlistener(LoginListeners.LoginOutListener listener) {
        OneLoginFacade.getFunction().addLoginOutListener(listener);
    }

    public static void removeLoginOutlistener(LoginListeners.LoginOutListener listener) {
        OneLoginFacade.getFunction().removeLoginOutListener(listener);
    }
}
